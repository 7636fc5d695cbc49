package com.app.chatRoom.agora;

import android.widget.ImageView;

import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;

import java.util.List;

import framework.core.view.RoomContractView;
import io.agora.rtc.IRtcEngineEventHandler;
import pl.droidsonroids.gif.GifImageView;

/**
 * The room screen as LiveRoomPresenter sees it: what the server and the room's channel answered.
 */
public interface RoomEventListener extends RoomContractView {
    /** The room to show, as the room funnel loaded it. */
    void onRoomEntered(LiveRoomInfoP roomInfo);

    /** The room, loaded again. */
    void onRoomInfoReceived(LiveRoomInfoP roomInfo);

    /** This user joined the room's voice channel as uid. */
    void onJoinedChannel(String channelName, int uid);

    /** Another user joined the voice channel. */
    void onUserEntered(int uid);

    /** A user left the voice channel. */
    void onUserOnlineChanged(int uid);

    /** A message of the room's channel. */
    void onAgroaMessage(AgroaMsg msg);

    void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> volumes);

    /** A seat as the server now has it, to be told to the channel. */
    void sendSeatUpdate(SimpleSeatAgoraInfoB seat);

    /** A seat changed by the host (music permission), to be told to the channel. */
    void sendSeatUpdate(LiveSeatB seat);

    /** The seat asked for is taken by this user. */
    void onHostSeatChanged(LiveSeatB seat);

    /** A user is (not) on a seat: their voice is muted (or not). */
    void onSeatMuteChanged(int userId, boolean mute);

    void onSeatClicked(int index, LiveSeatB seat);

    void onSeatStateChanged(int seatId);

    void onRoomReset();

    void showSeatGif(int index, LiveSeatB seat, GifImageView view);

    void playSeatAnimation(int index, LiveSeatB seat, ImageView view, ImageView[] views, int[] numbers);

    /** Where the seats are on the screen. */
    List<int[]> getSeatPositions();

    /** A chat message the server accepted, to be sent on the channel. */
    void sendSignallingMsg(SimpleLiveMsgAgora msg);

    /** A line for the chat list only. */
    void onLocalTopicMsg(String msg);

    void showNotice(String notice);

    void onEmojiListLoaded(List<EmojiB> emojis);

    /** An emoji the server let play, with its random result ("" when refused). */
    void sendGifEmoji(EmojiB emoji, String random);

    void onGiftReceived(GiftInfoP gifts, boolean backpack);

    void onGiftSent(GiftBackP result);

    void sendKickMessage(KickUserInfoP result, int userId);

    void onSoundQualityChanged(int actionId, MenuActionItemB item);

    void onMenuAction(MenuActionItemB item);

    void triggerTopLeftClick();

    void onPkAction(PkActionInfoP pk);

    void onPkStart();

    void onSummonRequest();

    void showActivities(RoomActivitiesP activities);

    void onThemesLoaded(List<ThemeB> themes);

    void sendRoomTheme(CommomsResultP result);

    void onRoomLocked();

    /** Public chat was opened or closed on the server: the channel is told. */
    void togglePublicChatLock();

    void onShareDetails(ShareDetailsP share);

    void onTopicDetails(TopicDetailsP topic);

    /** A failed follow (or other request): its reason. */
    void onRoomError(String reason);
}
