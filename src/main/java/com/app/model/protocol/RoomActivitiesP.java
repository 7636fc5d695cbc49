/*
 * Carries the room's changeable side features in one object: banners, the boom gift, the game,
 * particle info, the PK record, the rank notice and the red packet. Each field is a plain
 * reference with a matching getter and setter and no logic. Any field left unset stays null, so
 * callers check each one before use.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ParticleInfoB;
import com.app.model.protocol.bean.RankNoticeB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomGame;

import java.util.List;

public class RoomActivitiesP extends BaseProtocol {

    private List<BannerB> activities;
    /**
     * Uses the same Blasting_gift type as LiveRoomInfoP's blasting_gift but is kept under its own
     * field and accessor names.
     */
    private Blasting_gift boom_gift;
    private RoomGame game;
    private ParticleInfoB particle;
    private PkActionInfoP pk_history;
    private RankNoticeB rank_list_notice;
    private Red_packet red_packet;

    /**
     * Returns the stored list by reference, or null if it was never set.
     */
    public List<BannerB> getActivities() {
        return activities;
    }

    public Blasting_gift getBoom_gift() {
        return boom_gift;
    }

    public RoomGame getGame() {
        return game;
    }

    public ParticleInfoB getParticle() {
        return particle;
    }

    /**
     * The same PkActionInfoP type that LiveRoomInfoP holds, stored here as a separate reference.
     */
    public PkActionInfoP getPk_history() {
        return pk_history;
    }

    public RankNoticeB getRank_list_notice() {
        return rank_list_notice;
    }

    public Red_packet getRed_packet() {
        return red_packet;
    }

    public void setActivities(List<BannerB> activities) {
        this.activities = activities;
    }

    public void setBoom_gift(Blasting_gift boom_gift) {
        this.boom_gift = boom_gift;
    }

    public void setGame(RoomGame game) {
        this.game = game;
    }

    public void setParticle(ParticleInfoB particle) {
        this.particle = particle;
    }

    public void setPk_history(PkActionInfoP pk_history) {
        this.pk_history = pk_history;
    }

    public void setRank_list_notice(RankNoticeB rank_list_notice) {
        this.rank_list_notice = rank_list_notice;
    }

    public void setRed_packet(Red_packet red_packet) {
        this.red_packet = red_packet;
    }
}
