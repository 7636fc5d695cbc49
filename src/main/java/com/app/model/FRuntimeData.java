package com.app.model;

import android.util.SparseBooleanArray;

import com.app.form.UserForm;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PosterB;
import com.app.model.protocol.bean.RoomsTypeB;

import java.util.List;

/**
 * Data the server sent at start or that one screen leaves for another while the app runs.
 */
public class FRuntimeData {
    private static FRuntimeData instance;

    private String qr_code_image_url;
    private List<RoomsTypeB> product_menus;
    private PosterB posterB;
    private int default_tab_index;
    private String agreement_content;
    private String agreement_title;
    private boolean has_new_car;
    private boolean has_new_ornament;
    private BannerP bannerP;
    private boolean applySystemBar = true;
    private LiveSeatB currentSeat;
    private int currentRoomId;
    private boolean jsControl;
    private int open_mobile_event = -1;
    private RoomsTypeP roomsTypeP;
    private LiveRoomInfoP liveRoomInfoP;
    private final SparseBooleanArray mapMic = new SparseBooleanArray();
    private final SparseBooleanArray mapSpeaker = new SparseBooleanArray();
    private String currentChannelName;
    private boolean micState = true;
    private boolean speakerState = true;
    private int currentAudioPage = 1;
    private UserForm floatUserForm;

    public static synchronized FRuntimeData getInstance() {
        if (instance == null) {
            instance = new FRuntimeData();
        }
        return instance;
    }

    public String getQr_code_image_url() { return qr_code_image_url; }

    public void setQr_code_image_url(String url) { this.qr_code_image_url = url; }

    public List<RoomsTypeB> getProduct_menus() { return product_menus; }

    public void setProduct_menus(List<RoomsTypeB> menus) { this.product_menus = menus; }

    public PosterB getPosterB() { return posterB; }

    public void setPosterB(PosterB posterB) { this.posterB = posterB; }

    public int getDefault_tab_index() { return default_tab_index; }

    public void setDefault_tab_index(int index) { this.default_tab_index = index; }

    public String getAgreement_content() { return agreement_content; }

    public void setAgreement_content(String content) { this.agreement_content = content; }

    public String getAgreement_title() { return agreement_title; }

    public void setAgreement_title(String title) { this.agreement_title = title; }

    public boolean isHas_new_car() { return has_new_car; }

    public void setHas_new_car(boolean has) { this.has_new_car = has; }

    public boolean isHas_new_ornament() { return has_new_ornament; }

    public void setHas_new_ornament(boolean has) { this.has_new_ornament = has; }

    public BannerP getBannerP() { return bannerP; }

    public void setBannerP(BannerP bannerP) { this.bannerP = bannerP; }

    /** Whether screens colour the status bar themselves. */
    public boolean isApplySystemBar() { return applySystemBar; }

    /** The seat the user sits on in the current room, or null. */
    public LiveSeatB getCurrentSeat() { return currentSeat; }

    /** The room the user is in, 0 when none. */
    public int getCurrentRoomId() { return currentRoomId; }

    public void setCurrentRoomId(int roomId) { this.currentRoomId = roomId; }

    /** Whether the web page, not the app, decides when its web screen closes. */
    public void setJsControl(boolean jsControl) { this.jsControl = jsControl; }

    public boolean isJsControl() { return jsControl; }

    /** 1 when the open page (its open_mobile_event parameter) closes the web screen itself through JS. */
    public int getOpen_mobile_event() { return open_mobile_event; }

    public void setOpen_mobile_event(int open_mobile_event) { this.open_mobile_event = open_mobile_event; }

    /** The room categories and room tags, once asked for. */
    public RoomsTypeP getRoomsTypeP() { return roomsTypeP; }

    public void setRoomsTypeP(RoomsTypeP roomsTypeP) { this.roomsTypeP = roomsTypeP; }

    /** The room being entered or shown, as the server sent it. */
    public LiveRoomInfoP getLiveRoomInfoP() { return liveRoomInfoP; }

    public void setLiveRoomInfoP(LiveRoomInfoP liveRoomInfoP) { this.liveRoomInfoP = liveRoomInfoP; }

    public void setCurrentSeat(LiveSeatB seat) { this.currentSeat = seat; }

    /** The microphone choice made in each room (by room id). */
    public SparseBooleanArray getMapMic() { return mapMic; }

    /** The message channel of the room the user is in; empty when none. */
    public String getCurrentChannelName() { return currentChannelName; }

    public void setCurrentChannelName(String channelName) { this.currentChannelName = channelName; }

    /** Per room id: whether the loudspeaker was on in that room. */
    public SparseBooleanArray getMapSpeaker() { return mapSpeaker; }

    /** The microphone choice made last. */
    public void setMicState(boolean open) { this.micState = open; }

    public boolean isSpeakerState() { return speakerState; }

    public void setSpeakerState(boolean on) { this.speakerState = on; }

    /** The page of the room's background audio being played. */
    public int getCurrentAudioPage() { return currentAudioPage; }

    public void setCurrentAudioPage(int page) { this.currentAudioPage = page; }

    /** The room left minimised (shown by the floating window), or null. */
    public UserForm getFloatUserForm() { return floatUserForm; }

    public void setFloatUserForm(UserForm form) { this.floatUserForm = form; }


    private boolean joinVChat;

    /** True while the user is in a voice call. */
    public boolean isJoinVChat() { return joinVChat; }

    public void setJoinVChat(boolean joinVChat) { this.joinVChat = joinVChat; }

    private final java.util.Map<Integer, com.app.model.protocol.AnchorDetailP> callerGiftInfo = new java.util.HashMap<>();

    /** The talent shown last under its user id: its call gifts, for the call invitation. */
    public void addCallerGiftInfo(int userId, com.app.model.protocol.AnchorDetailP anchorDetail) {
        callerGiftInfo.put(userId, anchorDetail);
    }

    public com.app.model.protocol.AnchorDetailP getCallerGiftInfo(int userId) {
        return callerGiftInfo.get(userId);
    }
}
