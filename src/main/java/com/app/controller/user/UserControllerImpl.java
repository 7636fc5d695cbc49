/*
 * Nearly every public method is a one-line wrapper around post(), which does the shared work.
 * post() pairs up the alternating name and value arguments, encodes each value and screens the
 * reply before the caller's callback sees it. A few methods first read local files into Base64
 * through fileContent, fetchUserDetailAll wraps its callback to keep the loaded user, and
 * downloadFile goes straight to HTTPCaller without post. The shared state is the sid in
 * RuntimeData, read for every request, and currentUser, which fetchUserDetailAll and several
 * setters write and which clearSession and logout empty.
 */
package com.app.controller.user;

import com.app.controller.DataCallback;
import android.text.TextUtils;
import android.util.Base64;
import com.app.form.UserForm;
import com.app.model.MatchCpP;
import com.app.model.RuntimeData;
import com.app.model.ShareParmes;
import com.app.model.UserRequestParms;
import com.app.model.UserSimpleRoomInfoP;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.AlbumP;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.AudioP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.BeforeEnterGameP;
import com.app.model.protocol.CallRecordP;
import com.app.model.protocol.ChatResultP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.CoupleP;
import com.app.model.protocol.CpHistoriesP;
import com.app.model.protocol.CreateRuleP;
import com.app.model.protocol.DrawV3HisoriesP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.GameHallP;
import com.app.model.protocol.GameP;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GeneralOSSResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GiftRecordP;
import com.app.model.protocol.GiftResourcesP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.HiCoinsP;
import com.app.model.protocol.HomePingP;
import com.app.model.protocol.IdCardsAuthP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.MatchGameP;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.MyGiftP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.PkHistoryP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.QrcodeP;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.RecommendFriendsP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.RoomPlayReportP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.SignSimpleInfoP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.SoftVersionP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.TalentListP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.TalentVideoHistoryP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.TimbreP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.TreasureDetailP;
import com.app.model.protocol.TreasureHistoryP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.UserSearchP;
import com.app.model.protocol.UserTagsP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.VoiceCallP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.BarragesP;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PkInitiateInfo;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.RegisterB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.websocket.SocketP;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.lizhangqu.coreprogress.ProgressUIListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import net.api.async.callback.Listener;
import java.util.List;
import java.util.Map;

/**
 * The app's server API over HTTP: each call posts its arguments, named as in AppApi, to
 * /api/<method name> of the server in AppConfig (objects as JSON) with the session id, and hands
 * the answer, read into the result class, to the callback on the main thread (null when the
 * server could not be reached; an error -100, the session unknown, goes to the router's
 * onTokenInvalid instead). The current user's details are kept here once loaded.
 */
public class UserControllerImpl extends UserController {
    /** Objects go as JSON without their Class fields (a form's screen class stays on this side). */
    private final Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        // The test is on the declared type, so a field declared as Class<? extends Activity> is
        // skipped, while an Object field that holds a Class is not. The rule is added for
        // serialization only, so parsing replies is untouched.
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass() == Class.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            // No whole type is left out; only the field rule above narrows the JSON.
            return false;
        }
    }).create();
    /**
     * Null until fetchUserDetailAll succeeds or one of the setters stores a user; every getter
     * returns this same reference.
     */
    private UserDetailP currentUser;

    /**
     * nameValues alternates name and value: ("id", 7, "text", "hi") gives sid, id=7, text=hi in
     * that order. Each name is cast to String, and with an odd count the last name is ignored
     * because the loop needs both i and i+1.
     */
    private <T> void post(String method, Class<T> type, DataCallback<T> callback, Object... nameValues) {
        List<NameValuePair> params = new ArrayList<>();
        // sid is the first pair of every request, even for calls with no arguments.
        params.add(new NameValuePair("sid", RuntimeData.getInstance().getSid()));
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            Object value = nameValues[i + 1];
            // A null value drops the whole pair, so the server sees the parameter missing rather
            // than empty; this is how a null from fileContent leaves a field out.
            if (value == null) {
                continue;
            }
            // Strings, numbers and booleans go as text: 7 gives "7", true gives "true", 1.5 gives
            // "1.5". Everything else is written by gson: a List of "a" and "b" gives ["a","b"],
            // and a Map with k mapped to v gives {"k":"v"}.
            boolean plain = value instanceof String || value instanceof Number || value instanceof Boolean;
            params.add(new NameValuePair((String) nameValues[i], plain ? String.valueOf(value) : gson.toJson(value)));
        }
        // The session the request goes out with, kept so the reply can be compared with whatever
        // session is current when it arrives.
        final String sid = RuntimeData.getInstance().getSid();
        // The method name becomes the path: "fetchSignBox" asks RuntimeData for the URL of
        // "/api/fetchSignBox".
        final String url = RuntimeData.getInstance().getURL("/api/" + method);
        // HTTPCaller parses the reply into type; the anonymous callback below stands between it
        // and the caller's callback.
        HTTPCaller.Instance().post(type, url, params, new DataCallback<T>() {
            @Override
            public void dataCallback(T result) {
                // -100: the server no longer knows the session this request went with, and it is still the current one
                if (result instanceof BaseProtocol && ((BaseProtocol) result).getError_code() == -100
                        && !TextUtils.isEmpty(sid) && sid.equals(RuntimeData.getInstance().getSid())) {
                    // In this branch the caller's callback is not called; the request URL and the
                    // server's error reason go to the bridge instead.
                    com.app.controller.AppControllerFacade.getJsBridgeController().onTokenInvalid(url, ((BaseProtocol) result).getError_reason());
                } else if (callback != null) {
                    // Any other result, including a -100 for an empty or already replaced session,
                    // reaches the callback unchanged. A null callback means the reply is dropped
                    // after the check, which the one-way calls rely on.
                    callback.dataCallback(result);
                }
            }
        });
    }

    /**
     * The reply first goes to a LiveRoomCallback built with this controller and the form, which
     * decides what reaches callback. The form travels as JSON under "form", without its Class
     * fields.
     */
    @Override
    public void getLiveRoomInfo(UserForm form, DataCallback<LiveRoomInfoP> callback) {
        post("fetchLiveRoomByForm", LiveRoomInfoP.class, new LiveRoomCallback(this, form, callback), "form", form);
    }

    /**
     * Sends only sid. fetchHomePing returns the same HomePingP class from a different server
     * method, "fetchHomePing".
     */
    @Override
    public void homePing(DataCallback<HomePingP> callback) {
        post("homePing", HomePingP.class, callback);
    }

    /**
     * No arguments besides sid; the GeneralResultP reply goes to callback as parsed.
     */
    @Override
    public void initialize(DataCallback<GeneralResultP> callback) {
        post("initialize", GeneralResultP.class, callback);
    }

    /**
     * key and value go as plain strings; a null value leaves out the "value" pair rather than
     * sending it empty.
     */
    @Override
    public void fetchGroupChatByPair(String key, String value, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByPair", GroupChatP.class, callback, "key", key, "value", value);
    }

    /**
     * The whole GroupChatP goes as one JSON string under "groupChat", and the reply is parsed into
     * the same class.
     */
    @Override
    public void updateGroupChat(GroupChatP groupChat, DataCallback<GroupChatP> callback) {
        post("updateGroupChat", GroupChatP.class, callback, "groupChat", groupChat);
    }

    /**
     * Only sid is sent; compare fetchHotRoomListAll and fetchHotRoomListV0, which reach other
     * server methods with the same result class.
     */
    @Override
    public void fetchHotRoomList(DataCallback<HotRoomListP> callback) {
        post("fetchHotRoomList", HotRoomListP.class, callback);
    }

    /**
     * Only sid is sent; fetchSignBoxList and fetchSignBoxW1 differ only in the server method name.
     */
    @Override
    public void fetchSignBox(DataCallback<SignBoxP> callback) {
        post("fetchSignBox", SignBoxP.class, callback);
    }

    /**
     * Pairs go out as sid, key, then groupChat as JSON, in that order.
     */
    @Override
    public void updateGroupChatForKey(String key, GroupChatP groupChat, DataCallback<GroupChatP> callback) {
        post("updateGroupChatForKey", GroupChatP.class, callback, "key", key, "groupChat", groupChat);
    }

    /**
     * Both values are strings sent as given; e.g. mobile "555" and type "login" give mobile=555
     * and type=login.
     */
    @Override
    public void requestMobileVerifyCode(String mobile, String type, DataCallback<MobileVerifyCodeP> callback) {
        post("requestMobileVerifyCode", MobileVerifyCodeP.class, callback, "mobile", mobile, "type", type);
    }

    /**
     * One string under "value"; resetStringAction and submitStringRequest send the same shape to
     * other server methods.
     */
    @Override
    public void postStringAction(String value, DataCallback<GeneralResultP> callback) {
        post("postStringAction", GeneralResultP.class, callback, "value", value);
    }

    /**
     * The setting is sent as JSON and the server's copy comes back as TalentSettingP.
     */
    @Override
    public void saveTalentSetting(TalentSettingP talentSetting, DataCallback<TalentSettingP> callback) {
        post("saveTalentSetting", TalentSettingP.class, callback, "talentSetting", talentSetting);
    }

    /**
     * id is sent in decimal, e.g. 42 gives id=42.
     */
    @Override
    public void requestGeneralById(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralById", GeneralResultP.class, callback, "id", id);
    }

    /**
     * The reply only goes to callback; currentUser is not set here, so code that needs
     * getCurrentUser afterwards must store the user with one of the setters.
     */
    @Override
    public void loginWithThirdAuth(ThirdAuthB thirdAuth, DataCallback<UserDetailP> callback) {
        post("loginWithThirdAuth", UserDetailP.class, callback, "thirdAuth", thirdAuth);
    }

    /**
     * Read straight from HTTPCaller.Instance(); this class keeps no count of its own.
     */
    @Override
    public int getPendingCount() {
        return HTTPCaller.Instance().getPendingCount();
    }

    /**
     * e.g. ("vip", 3) gives value=vip and number=3.
     */
    @Override
    public void postStringIntAction(String value, int number, DataCallback<GeneralResultP> callback) {
        post("postStringIntAction", GeneralResultP.class, callback, "value", value, "number", number);
    }

    /**
     * Same pair name "code" as requestGeneralByCode, but it goes to the server method
     * "requestGeneralByIntCode".
     */
    @Override
    public void requestGeneralByIntCode(int code, DataCallback<GeneralResultP> callback) {
        post("requestGeneralByIntCode", GeneralResultP.class, callback, "code", code);
    }

    /**
     * Sends a GroupChatB under "groupChat" but parses the reply as GroupChatP.
     */
    @Override
    public void createGroupChat(GroupChatB groupChat, DataCallback<GroupChatP> callback) {
        post("createGroupChat", GroupChatP.class, callback, "groupChat", groupChat);
    }

    /**
     * RegistryHolder.submitRequest arrives here through UserController.getInstance(), passing its
     * method, url and data as first, second and third.
     */
    @Override
    public void submitThreeStrings(String first, String second, String third, DataCallback<GeneralResultP> callback) {
        post("submitThreeStrings", GeneralResultP.class, callback, "first", first, "second", second, "third", third);
    }

    /**
     * The same shape as updateGroupChat, aimed at "modifyGroupChat".
     */
    @Override
    public void modifyGroupChat(GroupChatP groupChat, DataCallback<GroupChatP> callback) {
        post("modifyGroupChat", GroupChatP.class, callback, "groupChat", groupChat);
    }

    /**
     * Two ints go as first and second, e.g. (10, 20) gives first=10 and second=20.
     */
    @Override
    public void fetchKickUserInfo(int first, int second, DataCallback<KickUserInfoP> callback) {
        post("fetchKickUserInfo", KickUserInfoP.class, callback, "first", first, "second", second);
    }

    /**
     * page goes in decimal; which page numbers are valid is up to the server.
     */
    @Override
    public void fetchRManager(int page, DataCallback<RManagerP> callback) {
        post("fetchRManager", RManagerP.class, callback, "page", page);
    }

    /**
     * Same pair names as submitIntPair, setIntPair and several others; only the server method name
     * tells them apart.
     */
    @Override
    public void submitIntPairAction(int first, int second, DataCallback<GeneralResultP> callback) {
        post("submitIntPairAction", GeneralResultP.class, callback, "first", first, "second", second);
    }

    /**
     * flag goes as "true" or "false", followed by id.
     */
    @Override
    public void fetchMatchCp(boolean flag, int id, DataCallback<MatchCpP> callback) {
        post("fetchMatchCp", MatchCpP.class, callback, "flag", flag, "id", id);
    }

    /**
     * The record goes as JSON and the server's copy comes back as CallRecordP.
     */
    @Override
    public void saveCallRecord(CallRecordP callRecord, DataCallback<CallRecordP> callback) {
        post("saveCallRecord", CallRecordP.class, callback, "callRecord", callRecord);
    }

    /**
     * The JSON object comes first, then id as a number.
     */
    @Override
    public void sendSysnotifyChat(SysnotifyChatP sysnotifyChat, int id, DataCallback<SysnotifyChatP> callback) {
        post("sendSysnotifyChat", SysnotifyChatP.class, callback, "sysnotifyChat", sysnotifyChat, "id", id);
    }

    /**
     * Empties the sid in RuntimeData and forgets the user, so isEnabled turns false and later
     * requests carry an empty sid. RegistryHolder.clearSession empties the same sid but clears its
     * value map instead of currentUser.
     */
    @Override
    public void clearSession() {
        RuntimeData.getInstance().setSid("");
        currentUser = null;
    }

    /**
     * A single id in decimal; the GeneralResultP reply says how it went.
     */
    @Override
    public void deleteByIdAction(int id, DataCallback<GeneralResultP> callback) {
        post("deleteByIdAction", GeneralResultP.class, callback, "id", id);
    }

    /**
     * The RegisterB object goes as JSON under "register"; loginRegister and registerUser send the
     * same object but expect other result classes.
     */
    @Override
    public void registerAccount(RegisterB register, DataCallback<GeneralResultP> callback) {
        post("registerAccount", GeneralResultP.class, callback, "register", register);
    }

    /**
     * Pairs keep the argument order: first, text, second.
     */
    @Override
    public void updateIntStringInt(int first, String text, int second, DataCallback<GeneralResultP> callback) {
        post("updateIntStringInt", GeneralResultP.class, callback, "first", first, "text", text, "second", second);
    }

    /**
     * name, then the group as JSON.
     */
    @Override
    public void editGroupChatByName(String name, GroupChatP groupChat, DataCallback<GroupChatP> callback) {
        post("editGroupChatByName", GroupChatP.class, callback, "name", name, "groupChat", groupChat);
    }

    /**
     * Only sid is sent; the reply is the same TalentSettingP class that saveTalentSetting sends.
     */
    @Override
    public void fetchTalentSettings(DataCallback<TalentSettingP> callback) {
        post("fetchTalentSettings", TalentSettingP.class, callback);
    }

    /**
     * The list goes as JSON under "hotRoomList"; see updateHotRoomList and saveHotRoomListPaged
     * for the keyed and paged forms.
     */
    @Override
    public void saveHotRoomList(HotRoomListP hotRoomList, DataCallback<HotRoomListP> callback) {
        post("saveHotRoomList", HotRoomListP.class, callback, "hotRoomList", hotRoomList);
    }

    /**
     * Four strings keep their order; any null one is left out and the rest still go.
     */
    @Override
    public void submitFourStrings(String first, String second, String third, String fourth, DataCallback<GeneralResultP> callback) {
        post("submitFourStrings", GeneralResultP.class, callback, "first", first, "second", second, "third", third, "fourth", fourth);
    }

    /**
     * followUser and unfollowUser send the same "follower" JSON and differ only in the server
     * method name.
     */
    @Override
    public void followUser(FollowerP follower, DataCallback<FollowerP> callback) {
        post("followUser", FollowerP.class, callback, "follower", follower);
    }

    /**
     * The same class is sent and received.
     */
    @Override
    public void recommendFriends(RecommendFriendsP recommendFriends, DataCallback<RecommendFriendsP> callback) {
        post("recommendFriends", RecommendFriendsP.class, callback, "recommendFriends", recommendFriends);
    }

    /**
     * id is a String here; the six-argument fetchGiftInfo overload reaches the same server method
     * with other pairs.
     */
    @Override
    public void fetchGiftInfo(String id, DataCallback<GiftInfoP> callback) {
        post("fetchGiftInfo", GiftInfoP.class, callback, "id", id);
    }

    /**
     * Looks up by name; the result is not stored in currentUser.
     */
    @Override
    public void fetchUserDetailByName(String name, DataCallback<UserDetailP> callback) {
        post("fetchUserDetailByName", UserDetailP.class, callback, "name", name);
    }

    /**
     * Only sid is sent; fetchCommonsList, fetchCommonsAll, fetchCommonsSummary and fetchCommonsS3
     * differ only in the server method name.
     */
    @Override
    public void fetchCommons(DataCallback<CommomsResultP> callback) {
        post("fetchCommons", CommomsResultP.class, callback);
    }

    /**
     * id is a String, sent as given.
     */
    @Override
    public void fetchBarrages(String id, DataCallback<BarragesP> callback) {
        post("fetchBarrages", BarragesP.class, callback, "id", id);
    }

    /**
     * Two strings as first and second; a null one is left out.
     */
    @Override
    public void fetchUserDetailByPair(String first, String second, DataCallback<UserDetailP> callback) {
        post("fetchUserDetailByPair", UserDetailP.class, callback, "first", first, "second", second);
    }

    /**
     * content goes as plain text, and the reply arrives as QrcodeP.
     */
    @Override
    public void fetchQrcode(String content, DataCallback<QrcodeP> callback) {
        post("fetchQrcode", QrcodeP.class, callback, "content", content);
    }

    /**
     * RegistryHolder.fetchGeneralResult reaches this method through UserController.getInstance().
     */
    @Override
    public void requestGeneralResult(DataCallback<GeneralResultP> callback) {
        post("requestGeneralResult", GeneralResultP.class, callback);
    }

    /**
     * The gift goes as JSON, then id as a string.
     */
    @Override
    public void sendMyGift(MyGiftP myGift, String id, DataCallback<MyGiftP> callback) {
        post("sendMyGift", MyGiftP.class, callback, "myGift", myGift, "id", id);
    }

    /**
     * id in decimal; fetchPkInfo sends its id under "pkId" to another server method.
     */
    @Override
    public void fetchPkActionInfo(int id, DataCallback<PkActionInfoP> callback) {
        post("fetchPkActionInfo", PkActionInfoP.class, callback, "id", id);
    }

    /**
     * The two strings come before the JSON object.
     */
    @Override
    public void updateGroupChatWithKeys(String first, String second, GroupChatP groupChat, DataCallback<GroupChatP> callback) {
        post("updateGroupChatWithKeys", GroupChatP.class, callback, "first", first, "second", second, "groupChat", groupChat);
    }

    /**
     * id first, then the couple as JSON.
     */
    @Override
    public void updateCouple(String id, CoupleP couple, DataCallback<CoupleP> callback) {
        post("updateCouple", CoupleP.class, callback, "id", id, "couple", couple);
    }

    @Override
    public void submitGroupChat(GroupChatP groupChat, DataCallback<GroupChatP> callback) {
        post("submitGroupChat", GroupChatP.class, callback, "groupChat", groupChat);
    }

    /**
     * id goes as a string and type as a number, e.g. ("8", 2) gives id=8 and type=2.
     */
    @Override
    public void fetchUserDetailById(String id, int type, DataCallback<UserDetailP> callback) {
        post("fetchUserDetailById", UserDetailP.class, callback, "id", id, "type", type);
    }

    @Override
    public void fetchGroupChatByPair2(String first, String second, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByPair2", GroupChatP.class, callback, "first", first, "second", second);
    }

    @Override
    public void requestGeneralByCode(int code, DataCallback<GeneralResultP> callback) {
        post("requestGeneralByCode", GeneralResultP.class, callback, "code", code);
    }

    /**
     * Three pairs: two ints and then text.
     */
    @Override
    public void fetchGiftBack(int first, int second, String text, DataCallback<GiftBackP> callback) {
        post("fetchGiftBack", GiftBackP.class, callback, "first", first, "second", second, "text", text);
    }

    /**
     * Only sid is sent; fetchSignInStatus and fetchSignInResultX1 return the same class from other
     * server methods.
     */
    @Override
    public void fetchSignInResult(DataCallback<SignInResultP> callback) {
        post("fetchSignInResult", SignInResultP.class, callback);
    }

    /**
     * The reply is a LoginRegistP; nothing is stored in currentUser.
     */
    @Override
    public void loginRegister(RegisterB register, DataCallback<LoginRegistP> callback) {
        post("loginRegister", LoginRegistP.class, callback, "register", register);
    }

    @Override
    public void fetchHomePing(DataCallback<HomePingP> callback) {
        post("fetchHomePing", HomePingP.class, callback);
    }

    /**
     * id in decimal; the reply is the room info in short form.
     */
    @Override
    public void fetchUserSimpleRoomInfo(int id, DataCallback<UserSimpleRoomInfoP> callback) {
        post("fetchUserSimpleRoomInfo", UserSimpleRoomInfoP.class, callback, "id", id);
    }

    /**
     * Only sid is sent; fetchFollowersByIds narrows the result by a list.
     */
    @Override
    public void fetchFollowers(DataCallback<FollowersP> callback) {
        post("fetchFollowers", FollowersP.class, callback);
    }

    /**
     * One int under "id"; fetchLiveSeatById, fetchLiveSeatQ and fetchLiveSeatZ3 send the same pair
     * to other server methods.
     */
    @Override
    public void fetchLiveSeat(int id, DataCallback<LiveSeatP> callback) {
        post("fetchLiveSeat", LiveSeatP.class, callback, "id", id);
    }

    @Override
    public void fetchOrnamentInfo(DataCallback<OrnamentInfoP> callback) {
        post("fetchOrnamentInfo", OrnamentInfoP.class, callback);
    }

    /**
     * Returns the same field as getCurrentUser and getUserDetail.
     */
    @Override
    public UserDetailP getCurrentUserDetail() {
        return currentUser;
    }

    /**
     * Five pairs in argument order: three ints, then two strings.
     */
    @Override
    public void sendGiftBack(int first, int second, int third, String firstText, String secondText, DataCallback<GiftBackP> callback) {
        post("sendGiftBack", GiftBackP.class, callback, "first", first, "second", second, "third", third, "firstText", firstText, "secondText", secondText);
    }

    @Override
    public void unfollowUser(FollowerP follower, DataCallback<FollowerP> callback) {
        post("unfollowUser", FollowerP.class, callback, "follower", follower);
    }

    @Override
    public void fetchRoomsType(DataCallback<RoomsTypeP> callback) {
        post("fetchRoomsType", RoomsTypeP.class, callback);
    }

    /**
     * Three ints and text, in argument order; fetchGiftBackY1 adds a "count".
     */
    @Override
    public void fetchGiftBackByCode(int first, int second, int third, String text, DataCallback<GiftBackP> callback) {
        post("fetchGiftBackByCode", GiftBackP.class, callback, "first", first, "second", second, "third", third, "text", text);
    }

    @Override
    public void fetchSignDetails(DataCallback<SignDetailsInfoP> callback) {
        post("fetchSignDetails", SignDetailsInfoP.class, callback);
    }

    /**
     * The only seat call here that parses into LiveSeatB rather than LiveSeatP.
     */
    @Override
    public void fetchLiveSeatBean(boolean flag, int id, DataCallback<LiveSeatB> callback) {
        post("fetchLiveSeatBean", LiveSeatB.class, callback, "flag", flag, "id", id);
    }

    @Override
    public void fetchTalentList(DataCallback<TalentListP> callback) {
        post("fetchTalentList", TalentListP.class, callback);
    }

    @Override
    public void fetchLoginRegist(DataCallback<LoginRegistP> callback) {
        post("fetchLoginRegist", LoginRegistP.class, callback);
    }

    /**
     * Two strings; a null one is left out.
     */
    @Override
    public void submitStringPair(String first, String second, DataCallback<GeneralResultP> callback) {
        post("submitStringPair", GeneralResultP.class, callback, "first", first, "second", second);
    }

    /**
     * first and second in decimal.
     */
    @Override
    public void fetchTheme(int first, int second, DataCallback<ThemeP> callback) {
        post("fetchTheme", ThemeP.class, callback, "first", first, "second", second);
    }

    /**
     * id comes first, then the two strings; fetchGameByRoom and fetchGameByCode send the same
     * shape under "roomId" and "code".
     */
    @Override
    public void fetchGame(int id, String first, String second, DataCallback<GameP> callback) {
        post("fetchGame", GameP.class, callback, "id", id, "first", first, "second", second);
    }

    @Override
    public void resetStringAction(String value, DataCallback<GeneralResultP> callback) {
        post("resetStringAction", GeneralResultP.class, callback, "value", value);
    }

    @Override
    public void fetchGameByRoom(int roomId, String first, String second, DataCallback<GameP> callback) {
        post("fetchGameByRoom", GameP.class, callback, "roomId", roomId, "first", first, "second", second);
    }

    /**
     * The request object goes as JSON; fetchUserDetailByParms sends the same object to another
     * server method.
     */
    @Override
    public void fetchUserDetailByRequest(UserRequestParms requestParms, DataCallback<UserDetailP> callback) {
        post("fetchUserDetailByRequest", UserDetailP.class, callback, "requestParms", requestParms);
    }

    @Override
    public void fetchGiftResources(DataCallback<GiftResourcesP> callback) {
        post("fetchGiftResources", GiftResourcesP.class, callback);
    }

    @Override
    public void submitIntPair(int first, int second, DataCallback<GeneralResultP> callback) {
        post("submitIntPair", GeneralResultP.class, callback, "first", first, "second", second);
    }

    /**
     * A single theme id in decimal.
     */
    @Override
    public void fetchThemeById(int id, DataCallback<ThemeP> callback) {
        post("fetchThemeById", ThemeP.class, callback, "id", id);
    }

    @Override
    public void fetchGroupChatByName(String name, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByName", GroupChatP.class, callback, "name", name);
    }

    /**
     * theme as JSON, then id.
     */
    @Override
    public void saveTheme(ThemeP theme, int id, DataCallback<ThemeP> callback) {
        post("saveTheme", ThemeP.class, callback, "theme", theme, "id", id);
    }

    @Override
    public void fetchCommonsList(DataCallback<CommomsResultP> callback) {
        post("fetchCommonsList", CommomsResultP.class, callback);
    }

    /**
     * key first, then the list as JSON.
     */
    @Override
    public void updateHotRoomList(String key, HotRoomListP hotRoomList, DataCallback<HotRoomListP> callback) {
        post("updateHotRoomList", HotRoomListP.class, callback, "key", key, "hotRoomList", hotRoomList);
    }

    @Override
    public void fetchSignBoxList(DataCallback<SignBoxP> callback) {
        post("fetchSignBoxList", SignBoxP.class, callback);
    }

    /**
     * ids goes as one JSON array, e.g. ["3","4"]; an empty list still goes as [] and only a null
     * list leaves the pair out.
     */
    @Override
    public void fetchFollowersByIds(String key, List<String> ids, DataCallback<FollowersP> callback) {
        post("fetchFollowersByIds", FollowersP.class, callback, "key", key, "ids", ids);
    }

    /**
     * The same class is sent and received.
     */
    @Override
    public void saveCpHistories(CpHistoriesP cpHistories, DataCallback<CpHistoriesP> callback) {
        post("saveCpHistories", CpHistoriesP.class, callback, "cpHistories", cpHistories);
    }

    /**
     * id is a String, sent as given.
     */
    @Override
    public void fetchEmoji(String id, DataCallback<EmojiP> callback) {
        post("fetchEmoji", EmojiP.class, callback, "id", id);
    }

    /**
     * key first, then the coin data as JSON; saveHiCoins and fetchHiCoins send the same shape.
     */
    @Override
    public void updateHiCoins(String key, HiCoinsP hiCoins, DataCallback<HiCoinsP> callback) {
        post("updateHiCoins", HiCoinsP.class, callback, "key", key, "hiCoins", hiCoins);
    }

    /**
     * Runs getLiveRoomInfo, so it uses the server method "fetchLiveRoomByForm" and the same
     * LiveRoomCallback wrapping.
     */
    @Override
    public void fetchLiveRoomByForm(UserForm form, DataCallback<LiveRoomInfoP> callback) {
        getLiveRoomInfo(form, callback);
    }

    /**
     * A single id in decimal.
     */
    @Override
    public void confirmRequest(int id, DataCallback<GeneralResultP> callback) {
        post("confirmRequest", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void fetchTreasureDetail(DataCallback<TreasureDetailP> callback) {
        post("fetchTreasureDetail", TreasureDetailP.class, callback);
    }

    @Override
    public void fetchUserTags(DataCallback<UserTagsP> callback) {
        post("fetchUserTags", UserTagsP.class, callback);
    }

    @Override
    public void fetchEmojiList(DataCallback<EmojiP> callback) {
        post("fetchEmojiList", EmojiP.class, callback);
    }

    /**
     * id in decimal; fetchParticleById sends the same pair to another server method.
     */
    @Override
    public void fetchParticleResult(int id, DataCallback<ParticleResultP> callback) {
        post("fetchParticleResult", ParticleResultP.class, callback, "id", id);
    }

    @Override
    public void fetchBarragesList(DataCallback<BarragesP> callback) {
        post("fetchBarragesList", BarragesP.class, callback);
    }

    @Override
    public void requestGeneralByIntPair(int first, int second, DataCallback<GeneralResultP> callback) {
        post("requestGeneralByIntPair", GeneralResultP.class, callback, "first", first, "second", second);
    }

    /**
     * Five pairs in argument order, with the gift last as JSON.
     */
    @Override
    public void sendGiftInfo(int first, int second, String firstText, String secondText, GiftInfoP giftInfo, DataCallback<GiftInfoP> callback) {
        post("sendGiftInfo", GiftInfoP.class, callback, "first", first, "second", second, "firstText", firstText, "secondText", secondText, "giftInfo", giftInfo);
    }

    @Override
    public void fetchParticleById(int id, DataCallback<ParticleResultP> callback) {
        post("fetchParticleById", ParticleResultP.class, callback, "id", id);
    }

    @Override
    public void submitStringRequest(String value, DataCallback<GeneralResultP> callback) {
        post("submitStringRequest", GeneralResultP.class, callback, "value", value);
    }

    /**
     * The object comes first, then the two strings.
     */
    @Override
    public void searchInfo(SearchInfoP searchInfo, String first, String second, DataCallback<SearchInfoP> callback) {
        post("searchInfo", SearchInfoP.class, callback, "searchInfo", searchInfo, "first", first, "second", second);
    }

    @Override
    public void fetchLiveSimple(String first, String second, DataCallback<LiveSimpleP> callback) {
        post("fetchLiveSimple", LiveSimpleP.class, callback, "first", first, "second", second);
    }

    @Override
    public void fetchHotRoomListAll(DataCallback<HotRoomListP> callback) {
        post("fetchHotRoomListAll", HotRoomListP.class, callback);
    }

    /**
     * code goes in decimal.
     */
    @Override
    public void confirmCode(int code, DataCallback<GeneralResultP> callback) {
        post("confirmCode", GeneralResultP.class, callback, "code", code);
    }

    @Override
    public void fetchGroupChatByKeys(String first, String second, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByKeys", GroupChatP.class, callback, "first", first, "second", second);
    }

    @Override
    public void fetchCreateRule(DataCallback<CreateRuleP> callback) {
        post("fetchCreateRule", CreateRuleP.class, callback);
    }

    /**
     * The music object goes as JSON and comes back as MusicP.
     */
    @Override
    public void saveMusic(MusicP music, DataCallback<MusicP> callback) {
        post("saveMusic", MusicP.class, callback, "music", music);
    }

    @Override
    public void setIntPair(int first, int second, DataCallback<GeneralResultP> callback) {
        post("setIntPair", GeneralResultP.class, callback, "first", first, "second", second);
    }

    /**
     * Three ints; the reply is parsed as RManagerB, like loadRManager.
     */
    @Override
    public void fetchRManagerB(int first, int second, int third, DataCallback<RManagerB> callback) {
        post("fetchRManagerB", RManagerB.class, callback, "first", first, "second", second, "third", third);
    }

    @Override
    public void fetchLiveSeatByPair(int first, int second, DataCallback<LiveSeatP> callback) {
        post("fetchLiveSeatByPair", LiveSeatP.class, callback, "first", first, "second", second);
    }

    /**
     * flag here is an int, so it goes as digits, not as "true" or "false".
     */
    @Override
    public void setGeneralFlag(int flag, DataCallback<GeneralResultP> callback) {
        post("setGeneralFlag", GeneralResultP.class, callback, "flag", flag);
    }

    @Override
    public void fetchRoomsTypeList(DataCallback<RoomsTypeP> callback) {
        post("fetchRoomsTypeList", RoomsTypeP.class, callback);
    }

    /**
     * key first, then the user as JSON.
     */
    @Override
    public void updateUser(String key, UserP user, DataCallback<UserP> callback) {
        post("updateUser", UserP.class, callback, "key", key, "user", user);
    }

    @Override
    public void fetchGroupChatPair(String first, String second, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatPair", GroupChatP.class, callback, "first", first, "second", second);
    }

    @Override
    public void fetchGroupChatByIntKey(String key, int value, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByIntKey", GroupChatP.class, callback, "key", key, "value", value);
    }

    @Override
    public void fetchGroupChatByString(String value, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByString", GroupChatP.class, callback, "value", value);
    }

    @Override
    public void fetchLiveSeatById(int id, DataCallback<LiveSeatP> callback) {
        post("fetchLiveSeatById", LiveSeatP.class, callback, "id", id);
    }

    @Override
    public void fetchVideoResult(int id, DataCallback<VideoResultP> callback) {
        post("fetchVideoResult", VideoResultP.class, callback, "id", id);
    }

    /**
     * id in decimal; the reply is the AgoraConfigP class.
     */
    @Override
    public void fetchAgoraConfig(int id, DataCallback<AgoraConfigP> callback) {
        post("fetchAgoraConfig", AgoraConfigP.class, callback, "id", id);
    }

    @Override
    public void fetchUserDetailTriple(String first, String second, String third, DataCallback<UserDetailP> callback) {
        post("fetchUserDetailTriple", UserDetailP.class, callback, "first", first, "second", second, "third", third);
    }

    /**
     * id then text.
     */
    @Override
    public void submitIntString(int id, String text, DataCallback<GeneralResultP> callback) {
        post("submitIntString", GeneralResultP.class, callback, "id", id, "text", text);
    }

    @Override
    public void fetchAgoraConfigList(DataCallback<AgoraConfigP> callback) {
        post("fetchAgoraConfigList", AgoraConfigP.class, callback);
    }

    /**
     * page in decimal; fetchDrawV3ById and fetchDrawV3Histories2 return the same class.
     */
    @Override
    public void fetchDrawV3Histories(int page, DataCallback<DrawV3HisoriesP> callback) {
        post("fetchDrawV3Histories", DrawV3HisoriesP.class, callback, "page", page);
    }

    @Override
    public void fetchMatchGame(DataCallback<MatchGameP> callback) {
        post("fetchMatchGame", MatchGameP.class, callback);
    }

    @Override
    public void fetchSignInStatus(DataCallback<SignInResultP> callback) {
        post("fetchSignInStatus", SignInResultP.class, callback);
    }

    /**
     * type in decimal, then the record as JSON.
     */
    @Override
    public void saveGiftRecord(int type, GiftRecordP giftRecord, DataCallback<GiftRecordP> callback) {
        post("saveGiftRecord", GiftRecordP.class, callback, "type", type, "giftRecord", giftRecord);
    }

    @Override
    public void fetchLiveSeatTriple(int first, int second, int third, DataCallback<LiveSeatP> callback) {
        post("fetchLiveSeatTriple", LiveSeatP.class, callback, "first", first, "second", second, "third", third);
    }

    @Override
    public void fetchGroupChatByStr(String value, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByStr", GroupChatP.class, callback, "value", value);
    }

    @Override
    public void requestGeneralByIdX(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralByIdX", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void requestGeneralResultX(DataCallback<GeneralResultP> callback) {
        post("requestGeneralResultX", GeneralResultP.class, callback);
    }

    /**
     * The array goes through gson, e.g. {"a","b"} gives ["a","b"]; a null element appears as null
     * inside it.
     */
    @Override
    public void fetchGroupChatByArray(String key, String[] values, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByArray", GroupChatP.class, callback, "key", key, "values", values);
    }

    /**
     * type first, then the games as JSON.
     */
    @Override
    public void saveGames(int type, GamesP games, DataCallback<GamesP> callback) {
        post("saveGames", GamesP.class, callback, "type", type, "games", games);
    }

    /** A picked avatar (avatar_file, a local file) goes along as avatar_file, a recorded voice (voice_file_url, a local file) as voice_file: their bytes in Base64. */
    @Override
    public void saveUserDetail(UserDetailP userDetail, DataCallback<UserDetailP> callback) {
        // userDetail must not be null, because its paths are read before anything is sent. A path
        // that is empty or names no readable file leaves out its pair, while the JSON under
        // "userDetail" still goes; the reply is not stored in currentUser.
        post("saveUserDetail", UserDetailP.class, callback, "userDetail", userDetail, "avatar_file", fileContent(userDetail.getAvatar_file()),
                "voice_file", fileContent(userDetail.getVoice_file_url()));
    }

    /** The file's bytes in Base64; null when path names no readable local file. */
    private static String fileContent(String path) {
        // isFile is false for missing paths and for directories, so both give null before any
        // stream is opened.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        // try-with-resources closes the stream on the normal path and on the IOException path
        // alike.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop. The whole file is held in
            // memory, so a 6 MB file becomes its bytes plus a Base64 string of about 8 MB (4
            // characters for each 3 bytes).
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the text on one line, without the line breaks that the default flags
            // add every 76 characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A read that fails part-way gives null, so the pair is left out rather than sent
            // half-read.
            return null;
        }
    }

    @Override
    public void requestGeneralByIdY(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralByIdY", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void fetchRoomActivities(int id, DataCallback<RoomActivitiesP> callback) {
        post("fetchRoomActivities", RoomActivitiesP.class, callback, "id", id);
    }

    @Override
    public void fetchTalentVideoHistory(DataCallback<TalentVideoHistoryP> callback) {
        post("fetchTalentVideoHistory", TalentVideoHistoryP.class, callback);
    }

    /**
     * The message goes as JSON and the reply is a SimpleResultP; sendChatMessageForResult sends
     * the same object but expects ChatResultP.
     */
    @Override
    public void sendChatMessage(ChatMessageP chatMessage, DataCallback<SimpleResultP> callback) {
        post("sendChatMessage", SimpleResultP.class, callback, "chatMessage", chatMessage);
    }

    @Override
    public void submitIntPairZ(int first, int second, DataCallback<GeneralResultP> callback) {
        post("submitIntPairZ", GeneralResultP.class, callback, "first", first, "second", second);
    }

    @Override
    public void saveHiCoins(String key, HiCoinsP hiCoins, DataCallback<HiCoinsP> callback) {
        post("saveHiCoins", HiCoinsP.class, callback, "key", key, "hiCoins", hiCoins);
    }

    /**
     * code first, then the two strings.
     */
    @Override
    public void fetchGameByCode(int code, String first, String second, DataCallback<GameP> callback) {
        post("fetchGameByCode", GameP.class, callback, "code", code, "first", first, "second", second);
    }

    @Override
    public void requestGeneralByIdZ(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralByIdZ", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void fetchGeneral(DataCallback<GeneralResultP> callback) {
        post("fetchGeneral", GeneralResultP.class, callback);
    }

    @Override
    public void fetchGroupChatByQuad(String first, String second, String third, String fourth, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByQuad", GroupChatP.class, callback, "first", first, "second", second, "third", third, "fourth", fourth);
    }

    @Override
    public void fetchGroupChatByTitle(String title, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByTitle", GroupChatP.class, callback, "title", title);
    }

    @Override
    public void submitIntStrings(int id, String first, String second, String third, DataCallback<GeneralResultP> callback) {
        post("submitIntStrings", GeneralResultP.class, callback, "id", id, "first", first, "second", second, "third", third);
    }

    /**
     * One user object as JSON; updateUserQ and saveUser send the same shape to other server
     * methods.
     */
    @Override
    public void updateUserProfile(UserP user, DataCallback<UserP> callback) {
        post("updateUserProfile", UserP.class, callback, "user", user);
    }

    /**
     * flag goes as "true" or "false", then id.
     */
    @Override
    public void setBooleanIntAction(boolean flag, int id, DataCallback<GeneralResultP> callback) {
        post("setBooleanIntAction", GeneralResultP.class, callback, "flag", flag, "id", id);
    }

    @Override
    public void requestGeneralById2(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralById2", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void fetchOrnamentByTriple(int first, int second, int third, DataCallback<OrnamentInfoP> callback) {
        post("fetchOrnamentByTriple", OrnamentInfoP.class, callback, "first", first, "second", second, "third", third);
    }

    @Override
    public void fetchOssConfig(DataCallback<OssConfigP> callback) {
        post("fetchOssConfig", OssConfigP.class, callback);
    }

    @Override
    public void fetchCommonsSummary(DataCallback<CommomsResultP> callback) {
        post("fetchCommonsSummary", CommomsResultP.class, callback);
    }

    @Override
    public void fetchGroupChatByKey(String key, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByKey", GroupChatP.class, callback, "key", key);
    }

    @Override
    public void fetchVoiceCall(int first, int second, int third, DataCallback<VoiceCallP> callback) {
        post("fetchVoiceCall", VoiceCallP.class, callback, "first", first, "second", second, "third", third);
    }

    @Override
    public void saveGiftInfo(GiftInfoP giftInfo, DataCallback<GiftInfoP> callback) {
        post("saveGiftInfo", GiftInfoP.class, callback, "giftInfo", giftInfo);
    }

    /**
     * There is no callback; the reply is parsed as BaseProtocol only so that the -100 check can
     * run.
     */
    @Override
    public void setStringPair(String first, String second) {
        post("setStringPair", BaseProtocol.class, null, "first", first, "second", second);
    }

    @Override
    public void requestCodeString(int code, String text, DataCallback<GeneralResultP> callback) {
        post("requestCodeString", GeneralResultP.class, callback, "code", code, "text", text);
    }

    /**
     * A new list on every call, holding nothing or just currentUser; changing it does not change
     * the stored user.
     */
    @Override
    public List<UserDetailP> getUserDetailList() {
        List<UserDetailP> list = new ArrayList<>();
        if (currentUser != null) {
            list.add(currentUser);
        }
        return list;
    }

    @Override
    public void fetchGeneralByPair(String first, String second, DataCallback<GeneralResultP> callback) {
        post("fetchGeneralByPair", GeneralResultP.class, callback, "first", first, "second", second);
    }

    @Override
    public void saveAccompanyTalent(AccompanyTalentP accompanyTalent, int id, DataCallback<AccompanyTalentP> callback) {
        post("saveAccompanyTalent", AccompanyTalentP.class, callback, "accompanyTalent", accompanyTalent, "id", id);
    }

    /**
     * id is a String, sent as given.
     */
    @Override
    public void fetchPayments(String id, DataCallback<PaymentsP> callback) {
        post("fetchPayments", PaymentsP.class, callback, "id", id);
    }

    @Override
    public void updateGiftInfo(GiftInfoP giftInfo, DataCallback<GiftInfoP> callback) {
        post("updateGiftInfo", GiftInfoP.class, callback, "giftInfo", giftInfo);
    }

    @Override
    public void fetchProductChannels(DataCallback<ProductChannelsDetailP> callback) {
        post("fetchProductChannels", ProductChannelsDetailP.class, callback);
    }

    @Override
    public void saveTreasureHistory(String key, TreasureHistoryP treasureHistory, DataCallback<TreasureHistoryP> callback) {
        post("saveTreasureHistory", TreasureHistoryP.class, callback, "key", key, "treasureHistory", treasureHistory);
    }

    /**
     * params goes as one JSON object, e.g. {"k":"v"}, after the three ints.
     */
    @Override
    public void submitIntMapAction(int first, int second, int third, Map<String, String> params, DataCallback<GeneralResultP> callback) {
        post("submitIntMapAction", GeneralResultP.class, callback, "first", first, "second", second, "third", third, "params", params);
    }

    @Override
    public void updateUserByName(UserP user, String name, DataCallback<UserP> callback) {
        post("updateUserByName", UserP.class, callback, "user", user, "name", name);
    }

    /**
     * Six pairs: five strings and then number; a null string is left out and the rest still go.
     */
    @Override
    public void submitFiveStringsAndInt(String first, String second, String third, String fourth, String fifth, int number, DataCallback<GeneralResultP> callback) {
        post("submitFiveStringsAndInt", GeneralResultP.class, callback, "first", first, "second", second, "third", third, "fourth", fourth, "fifth", fifth, "number", number);
    }

    @Override
    public void fetchGroupChatByCode(String first, String second, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByCode", GroupChatP.class, callback, "first", first, "second", second);
    }

    @Override
    public void fetchGroupChatAll(DataCallback<GroupChatP> callback) {
        post("fetchGroupChatAll", GroupChatP.class, callback);
    }

    /**
     * flag goes as "true" or "false"; the reply is parsed as GiftNotifyB.
     */
    @Override
    public void fetchGiftNotify(boolean flag, int id, DataCallback<GiftNotifyB> callback) {
        post("fetchGiftNotify", GiftNotifyB.class, callback, "flag", flag, "id", id);
    }

    @Override
    public void fetchGroupChatById(String id, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatById", GroupChatP.class, callback, "id", id);
    }

    @Override
    public void fetchCommonsAll(DataCallback<CommomsResultP> callback) {
        post("fetchCommonsAll", CommomsResultP.class, callback);
    }

    @Override
    public void fetchTimbre(DataCallback<TimbreP> callback) {
        post("fetchTimbre", TimbreP.class, callback);
    }

    @Override
    public void fetchLiveRoomInfo(int id, DataCallback<LiveRoomInfoP> callback) {
        post("fetchLiveRoomInfo", LiveRoomInfoP.class, callback, "id", id);
    }

    /**
     * The gift as JSON, then id as a string and count in decimal.
     */
    @Override
    public void sendGiftInfoWithCount(GiftInfoP giftInfo, String id, int count, DataCallback<GiftInfoP> callback) {
        post("sendGiftInfoWithCount", GiftInfoP.class, callback, "giftInfo", giftInfo, "id", id, "count", count);
    }

    @Override
    public void fetchUserTagsAll(DataCallback<UserTagsP> callback) {
        post("fetchUserTagsAll", UserTagsP.class, callback);
    }

    @Override
    public void fetchUserDetailByParms(UserRequestParms requestParms, DataCallback<UserDetailP> callback) {
        post("fetchUserDetailByParms", UserDetailP.class, callback, "requestParms", requestParms);
    }

    /**
     * keyword first, then the search object as JSON.
     */
    @Override
    public void searchInfoByKeyword(String keyword, SearchInfoP searchInfo, DataCallback<SearchInfoP> callback) {
        post("searchInfoByKeyword", SearchInfoP.class, callback, "keyword", keyword, "searchInfo", searchInfo);
    }

    @Override
    public void requestGeneralByIdG(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralByIdG", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void requestGeneralResultG(DataCallback<GeneralResultP> callback) {
        post("requestGeneralResultG", GeneralResultP.class, callback);
    }

    @Override
    public void fetchLiveSeatByIndex(int index, DataCallback<LiveSeatP> callback) {
        post("fetchLiveSeatByIndex", LiveSeatP.class, callback, "index", index);
    }

    /**
     * The share parameters go as JSON under "shareParmes".
     */
    @Override
    public void fetchShareDetails(ShareParmes shareParmes, DataCallback<ShareDetailsP> callback) {
        post("fetchShareDetails", ShareDetailsP.class, callback, "shareParmes", shareParmes);
    }

    /** The cover and the first frame (local files) go along as their bytes in Base64. */
    @Override
    public void uploadOssFile(String first, String second, String third, int firstNumber, int secondNumber, DataCallback<GeneralOSSResultP> callback) {
        // first goes as given, while second and third are read as files. A path that is not a
        // readable file leaves that pair out, and firstNumber and secondNumber go in decimal.
        post("uploadOssFile", GeneralOSSResultP.class, callback, "first", first, "second", fileContent(second), "third", fileContent(third), "firstNumber", firstNumber, "secondNumber", secondNumber);
    }

    @Override
    public void submitThreeStringsG(String first, String second, String third, DataCallback<GeneralResultP> callback) {
        post("submitThreeStringsG", GeneralResultP.class, callback, "first", first, "second", second, "third", third);
    }

    @Override
    public void fetchGeneralH(DataCallback<GeneralResultP> callback) {
        post("fetchGeneralH", GeneralResultP.class, callback);
    }

    @Override
    public void fetchIdCardsAuth(DataCallback<IdCardsAuthP> callback) {
        post("fetchIdCardsAuth", IdCardsAuthP.class, callback);
    }

    /**
     * Sends the same key and JSON pairs as updateHiCoins.
     */
    @Override
    public void fetchHiCoins(String key, HiCoinsP hiCoins, DataCallback<HiCoinsP> callback) {
        post("fetchHiCoins", HiCoinsP.class, callback, "key", key, "hiCoins", hiCoins);
    }

    @Override
    public void fetchSignSimpleInfo(DataCallback<SignSimpleInfoP> callback) {
        post("fetchSignSimpleInfo", SignSimpleInfoP.class, callback);
    }

    @Override
    public void fetchSoftVersion(DataCallback<SoftVersionP> callback) {
        post("fetchSoftVersion", SoftVersionP.class, callback);
    }

    @Override
    public void fetchTreasureDetailByTriple(int first, int second, int third, DataCallback<TreasureDetailP> callback) {
        post("fetchTreasureDetailByTriple", TreasureDetailP.class, callback, "first", first, "second", second, "third", third);
    }

    @Override
    public void fetchParticleByPair(int first, int second, DataCallback<ParticleResultP> callback) {
        post("fetchParticleByPair", ParticleResultP.class, callback, "first", first, "second", second);
    }

    @Override
    public void requestGeneralResultI(DataCallback<GeneralResultP> callback) {
        post("requestGeneralResultI", GeneralResultP.class, callback);
    }

    @Override
    public void fetchGroupChatList(DataCallback<GroupChatP> callback) {
        post("fetchGroupChatList", GroupChatP.class, callback);
    }

    @Override
    public void fetchCommonsByIndex(int index, DataCallback<CommomsResultP> callback) {
        post("fetchCommonsByIndex", CommomsResultP.class, callback, "index", index);
    }

    /**
     * One of several setters that write the same field: setUserDetail, saveUserDetail with one
     * argument, updateCurrentUser, updateUserDetail and saveCurrentUser.
     */
    @Override
    public void setUserDetail(UserDetailP userDetail) {
        currentUser = userDetail;
    }

    @Override
    public void fetchSignSimpleByName(String name, DataCallback<SignSimpleInfoP> callback) {
        post("fetchSignSimpleByName", SignSimpleInfoP.class, callback, "name", name);
    }

    @Override
    public void requestGeneralJ(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralJ", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void saveUser(UserP user, DataCallback<UserP> callback) {
        post("saveUser", UserP.class, callback, "user", user);
    }

    /**
     * The callback comes before the object in this signature; the object still goes as "gameHall".
     */
    @Override
    public void fetchGameHall(DataCallback<GameHallP> callback, GameHallP gameHall) {
        post("fetchGameHall", GameHallP.class, callback, "gameHall", gameHall);
    }

    @Override
    public void fetchCommonsById(int id, DataCallback<CommomsResultP> callback) {
        post("fetchCommonsById", CommomsResultP.class, callback, "id", id);
    }

    @Override
    public void fetchGeneralByString(String value, DataCallback<GeneralResultP> callback) {
        post("fetchGeneralByString", GeneralResultP.class, callback, "value", value);
    }

    /**
     * The same class is sent and received.
     */
    @Override
    public void saveIdCardsAuth(IdCardsAuthP idCardsAuth, DataCallback<IdCardsAuthP> callback) {
        post("saveIdCardsAuth", IdCardsAuthP.class, callback, "idCardsAuth", idCardsAuth);
    }

    @Override
    public void fetchDrawV3ById(int id, DataCallback<DrawV3HisoriesP> callback) {
        post("fetchDrawV3ById", DrawV3HisoriesP.class, callback, "id", id);
    }

    @Override
    public void requestGeneralK(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralK", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void saveCallHistories(CallHistoriesP callHistories, DataCallback<CallHistoriesP> callback) {
        post("saveCallHistories", CallHistoriesP.class, callback, "callHistories", callHistories);
    }

    @Override
    public void requestGeneralK2(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralK2", GeneralResultP.class, callback, "id", id);
    }

    /**
     * Sends a GroupChatB and parses the reply as GroupChatP, like createGroupChat.
     */
    @Override
    public void saveGroupChatB(GroupChatB groupChat, DataCallback<GroupChatP> callback) {
        post("saveGroupChatB", GroupChatP.class, callback, "groupChat", groupChat);
    }

    @Override
    public void fetchGroupChatByTitle2(String title, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByTitle2", GroupChatP.class, callback, "title", title);
    }

    @Override
    public void fetchLiveSimpleByKey(String key, DataCallback<LiveSimpleP> callback) {
        post("fetchLiveSimpleByKey", LiveSimpleP.class, callback, "key", key);
    }

    /**
     * The one fetch here that also keeps its result: the wrapper stores a good reply in
     * currentUser before passing it on.
     */
    @Override
    public void fetchUserDetailAll(DataCallback<UserDetailP> callback) {
        post("fetchUserDetailAll", UserDetailP.class, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP user) {
                // Only a non-null reply with no error replaces currentUser; a failed one leaves
                // the earlier user in place but is still passed on.
                if (user != null && user.isErrorNone()) {
                    currentUser = user;
                }
                // A null callback is allowed, which gives a fetch that only refreshes currentUser.
                if (callback != null) {
                    callback.dataCallback(user);
                }
            }
        });
    }

    @Override
    public void fetchVideoUserInfo(int id, DataCallback<VideoUserInfoP> callback) {
        post("fetchVideoUserInfo", VideoUserInfoP.class, callback, "id", id);
    }

    @Override
    public void requestGeneralL(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralL", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void fetchVideoResultPair(int first, int second, DataCallback<VideoResultP> callback) {
        post("fetchVideoResultPair", VideoResultP.class, callback, "first", first, "second", second);
    }

    /**
     * There is no callback; the details go as JSON under "userDetail", and only the -100 check
     * looks at the reply.
     */
    @Override
    public void pushUserDetail(UserDetailP userDetail) {
        post("pushUserDetail", BaseProtocol.class, null, "userDetail", userDetail);
    }

    @Override
    public void saveHotRoomListPaged(int first, int second, HotRoomListP hotRoomList, DataCallback<HotRoomListP> callback) {
        post("saveHotRoomListPaged", HotRoomListP.class, callback, "first", first, "second", second, "hotRoomList", hotRoomList);
    }

    @Override
    public void fetchBeforeEnterGame(int id, DataCallback<BeforeEnterGameP> callback) {
        post("fetchBeforeEnterGame", BeforeEnterGameP.class, callback, "id", id);
    }

    @Override
    public void saveGroupChat(GroupChatP groupChat, DataCallback<GroupChatP> callback) {
        post("saveGroupChat", GroupChatP.class, callback, "groupChat", groupChat);
    }

    /**
     * Seven pairs: six strings and then number.
     */
    @Override
    public void submitSixStringsInt(String first, String second, String third, String fourth, String fifth, String sixth, int number, DataCallback<GeneralResultP> callback) {
        post("submitSixStringsInt", GeneralResultP.class, callback, "first", first, "second", second, "third", third, "fourth", fourth, "fifth", fifth, "sixth", sixth, "number", number);
    }

    @Override
    public void fetchThemeAll(DataCallback<ThemeP> callback) {
        post("fetchThemeAll", ThemeP.class, callback);
    }

    /**
     * The object comes first, then key and id.
     */
    @Override
    public void updateLiveUser(LiveUserP liveUser, String key, int id, DataCallback<LiveUserP> callback) {
        post("updateLiveUser", LiveUserP.class, callback, "liveUser", liveUser, "key", key, "id", id);
    }

    @Override
    public void requestGeneralN(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralN", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void requestGeneralN0(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralN0", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void submitStringInt(String value, int number, DataCallback<GeneralResultP> callback) {
        post("submitStringInt", GeneralResultP.class, callback, "value", value, "number", number);
    }

    @Override
    public void fetchVoiceCallById(int id, DataCallback<VoiceCallP> callback) {
        post("fetchVoiceCallById", VoiceCallP.class, callback, "id", id);
    }

    @Override
    public void fetchMenuConfig(DataCallback<MenuConfigP> callback) {
        post("fetchMenuConfig", MenuConfigP.class, callback);
    }

    /**
     * first and second in decimal; the reply is an AudioP.
     */
    @Override
    public void fetchAudio(int first, int second, DataCallback<AudioP> callback) {
        post("fetchAudio", AudioP.class, callback, "first", first, "second", second);
    }

    @Override
    public void fetchSearchInfoByString(String keyword, DataCallback<SearchInfoP> callback) {
        post("fetchSearchInfoByString", SearchInfoP.class, callback, "keyword", keyword);
    }

    @Override
    public void fetchGroupChatByNameO(String name, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatByNameO", GroupChatP.class, callback, "name", name);
    }

    /**
     * paths must not be null; each entry is read as a file before anything is sent.
     */
    @Override
    public void fetchAlbums(List<String> paths, DataCallback<AlbumP> callback) {
        List<String> files = new ArrayList<>();
        for (String path : paths) {
            // An unreadable path adds null, so the list keeps one entry per path, and gson writes
            // that entry as null in the array, e.g. [Base64 of the first file, null].
            files.add(fileContent(path));
        }
        // An empty input list still goes as [] under "paths".
        post("fetchAlbums", AlbumP.class, callback, "paths", files);
    }

    @Override
    public void fetchRoomPlayReport(int id, String text, DataCallback<RoomPlayReportP> callback) {
        post("fetchRoomPlayReport", RoomPlayReportP.class, callback, "id", id, "text", text);
    }

    @Override
    public void requestGeneralResultO(DataCallback<GeneralResultP> callback) {
        post("requestGeneralResultO", GeneralResultP.class, callback);
    }

    @Override
    public void updateMusic(String key, MusicP music, DataCallback<MusicP> callback) {
        post("updateMusic", MusicP.class, callback, "key", key, "music", music);
    }

    @Override
    public void requestGeneralP(DataCallback<GeneralResultP> callback) {
        post("requestGeneralP", GeneralResultP.class, callback);
    }

    /**
     * Sends the same RegisterB as registerAccount but parses the reply as UserDetailP; currentUser
     * is not set.
     */
    @Override
    public void registerUser(RegisterB register, DataCallback<UserDetailP> callback) {
        post("registerUser", UserDetailP.class, callback, "register", register);
    }

    /**
     * Two objects go as JSON, roomsType first.
     */
    @Override
    public void fetchRoomList(RoomsTypeB roomsType, RoomListP roomList, DataCallback<RoomListP> callback) {
        post("fetchRoomList", RoomListP.class, callback, "roomsType", roomsType, "roomList", roomList);
    }

    @Override
    public void fetchUserDetailP(DataCallback<UserDetailP> callback) {
        post("fetchUserDetailP", UserDetailP.class, callback);
    }

    @Override
    public void submitIntTripleP(int first, int second, int third, DataCallback<GeneralResultP> callback) {
        post("submitIntTripleP", GeneralResultP.class, callback, "first", first, "second", second, "third", third);
    }

    /**
     * keyword, then flag as "true" or "false", then the search object.
     */
    @Override
    public void searchInfoFlagged(String keyword, boolean flag, SearchInfoP searchInfo, DataCallback<SearchInfoP> callback) {
        post("searchInfoFlagged", SearchInfoP.class, callback, "keyword", keyword, "flag", flag, "searchInfo", searchInfo);
    }

    @Override
    public void fetchLiveSeatQ(int id, DataCallback<LiveSeatP> callback) {
        post("fetchLiveSeatQ", LiveSeatP.class, callback, "id", id);
    }

    @Override
    public void requestGeneralQ0(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralQ0", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void updateUserQ(UserP user, DataCallback<UserP> callback) {
        post("updateUserQ", UserP.class, callback, "user", user);
    }

    @Override
    public void fetchGroupChatQ(String first, String second, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatQ", GroupChatP.class, callback, "first", first, "second", second);
    }

    @Override
    public void submitStringIntQ(String value, int number, DataCallback<GeneralResultP> callback) {
        post("submitStringIntQ", GeneralResultP.class, callback, "value", value, "number", number);
    }

    @Override
    public void submitStringPairQ(String first, String second, DataCallback<GeneralResultP> callback) {
        post("submitStringPairQ", GeneralResultP.class, callback, "first", first, "second", second);
    }

    @Override
    public void fetchGameDetails(int first, int second, DataCallback<GameDetailsP> callback) {
        post("fetchGameDetails", GameDetailsP.class, callback, "first", first, "second", second);
    }

    @Override
    public void fetchCommonsPair(int first, int second, DataCallback<CommomsResultP> callback) {
        post("fetchCommonsPair", CommomsResultP.class, callback, "first", first, "second", second);
    }

    @Override
    public void fetchSearchInfoAll(DataCallback<SearchInfoP> callback) {
        post("fetchSearchInfoAll", SearchInfoP.class, callback);
    }

    @Override
    public void fetchTopicDetails(int id, DataCallback<TopicDetailsP> callback) {
        post("fetchTopicDetails", TopicDetailsP.class, callback, "id", id);
    }

    @Override
    public void updateFollower(FollowerP follower, DataCallback<FollowerP> callback) {
        post("updateFollower", FollowerP.class, callback, "follower", follower);
    }

    /**
     * id in decimal, then the user as JSON.
     */
    @Override
    public void updateUserById(int id, UserP user, DataCallback<UserP> callback) {
        post("updateUserById", UserP.class, callback, "id", id, "user", user);
    }

    @Override
    public void searchInfoByObject(SearchInfoP searchInfo, DataCallback<SearchInfoP> callback) {
        post("searchInfoByObject", SearchInfoP.class, callback, "searchInfo", searchInfo);
    }

    /**
     * id in decimal, then the hall as JSON.
     */
    @Override
    public void updateGameHall(int id, GameHallP gameHall, DataCallback<GameHallP> callback) {
        post("updateGameHall", GameHallP.class, callback, "id", id, "gameHall", gameHall);
    }

    @Override
    public void requestGeneralS1(int first, int second, DataCallback<GeneralResultP> callback) {
        post("requestGeneralS1", GeneralResultP.class, callback, "first", first, "second", second);
    }

    @Override
    public void requestGeneralS2(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralS2", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void fetchCommonsS3(DataCallback<CommomsResultP> callback) {
        post("fetchCommonsS3", CommomsResultP.class, callback);
    }

    @Override
    public void fetchUserDetailFourStrings(String first, String second, String third, String fourth, DataCallback<UserDetailP> callback) {
        post("fetchUserDetailFourStrings", UserDetailP.class, callback, "first", first, "second", second, "third", third, "fourth", fourth);
    }

    @Override
    public void requestGeneralT(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralT", GeneralResultP.class, callback, "id", id);
    }

    /**
     * True only while RuntimeData holds a non-empty sid, so it turns false after clearSession or
     * logout.
     */
    @Override
    public boolean isEnabled() {
        return !TextUtils.isEmpty(RuntimeData.getInstance().getSid());
    }

    @Override
    public void submitIntPairT(int first, int second, DataCallback<GeneralResultP> callback) {
        post("submitIntPairT", GeneralResultP.class, callback, "first", first, "second", second);
    }

    /**
     * flag goes as "true" or "false"; submitBooleanU sends the same pair to another server method.
     */
    @Override
    public void submitBooleanAction(boolean flag, DataCallback<GeneralResultP> callback) {
        post("submitBooleanAction", GeneralResultP.class, callback, "flag", flag);
    }

    @Override
    public void fetchGroupChatT3(String first, String second, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatT3", GroupChatP.class, callback, "first", first, "second", second);
    }

    @Override
    public void pushGroupChat(GroupChatP groupChat, DataCallback<GroupChatP> callback) {
        post("pushGroupChat", GroupChatP.class, callback, "groupChat", groupChat);
    }

    @Override
    public void submitBooleanU(boolean flag, DataCallback<GeneralResultP> callback) {
        post("submitBooleanU", GeneralResultP.class, callback, "flag", flag);
    }

    /**
     * Four pairs in argument order: id, first, second, type.
     */
    @Override
    public void fetchShareDetailsByParams(int id, String first, String second, int type, DataCallback<ShareDetailsP> callback) {
        post("fetchShareDetailsByParams", ShareDetailsP.class, callback, "id", id, "first", first, "second", second, "type", type);
    }

    @Override
    public void fetchUserSearch(int id, DataCallback<UserSearchP> callback) {
        post("fetchUserSearch", UserSearchP.class, callback, "id", id);
    }

    @Override
    public void fetchGroupChatU2(String first, String second, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatU2", GroupChatP.class, callback, "first", first, "second", second);
    }

    @Override
    public void fetchParticleU3(int first, int second, DataCallback<ParticleResultP> callback) {
        post("fetchParticleU3", ParticleResultP.class, callback, "first", first, "second", second);
    }

    /**
     * The listener is encoded by gson like any other object value, and the reply goes only through
     * the -100 check.
     */
    @Override
    public void submitWithListener(String first, String second, String third, Listener listener) {
        post("submitWithListener", BaseProtocol.class, null, "first", first, "second", second, "third", third, "listener", listener);
    }

    @Override
    public void fetchUserDetailV(String id, DataCallback<UserDetailP> callback) {
        post("fetchUserDetailV", UserDetailP.class, callback, "id", id);
    }

    @Override
    public void fetchHotRoomListV0(DataCallback<HotRoomListP> callback) {
        post("fetchHotRoomListV0", HotRoomListP.class, callback);
    }

    @Override
    public void fetchBanners(DataCallback<BannerP> callback) {
        post("fetchBanners", BannerP.class, callback);
    }

    @Override
    public void sendChatMessageForResult(ChatMessageP chatMessage, DataCallback<ChatResultP> callback) {
        post("sendChatMessageForResult", ChatResultP.class, callback, "chatMessage", chatMessage);
    }

    @Override
    public void startPkAction(PkInitiateInfo pkInitiateInfo, DataCallback<PkActionInfoP> callback) {
        post("startPkAction", PkActionInfoP.class, callback, "pkInitiateInfo", pkInitiateInfo);
    }

    @Override
    public void fetchLiveSeatV4(int first, int second, int third, DataCallback<LiveSeatP> callback) {
        post("fetchLiveSeatV4", LiveSeatP.class, callback, "first", first, "second", second, "third", third);
    }

    /**
     * There is no callback; only the -100 check looks at the reply.
     */
    @Override
    public void logEvent(String event) {
        post("logEvent", BaseProtocol.class, null, "event", event);
    }

    @Override
    public void fetchLiveRoomInfoByName(String name, DataCallback<LiveRoomInfoP> callback) {
        post("fetchLiveRoomInfoByName", LiveRoomInfoP.class, callback, "name", name);
    }

    @Override
    public void fetchSignBoxW1(DataCallback<SignBoxP> callback) {
        post("fetchSignBoxW1", SignBoxP.class, callback);
    }

    @Override
    public void fetchDrawV3Histories2(DataCallback<DrawV3HisoriesP> callback) {
        post("fetchDrawV3Histories2", DrawV3HisoriesP.class, callback);
    }

    @Override
    public void fetchTreasureDetailById(int id, DataCallback<TreasureDetailP> callback) {
        post("fetchTreasureDetailById", TreasureDetailP.class, callback, "id", id);
    }

    @Override
    public void fetchGroupChatW4(String first, String second, DataCallback<GroupChatP> callback) {
        post("fetchGroupChatW4", GroupChatP.class, callback, "first", first, "second", second);
    }

    @Override
    public void searchInfoX(String keyword, DataCallback<SearchInfoP> callback) {
        post("searchInfoX", SearchInfoP.class, callback, "keyword", keyword);
    }

    @Override
    public void updateGroupChatTriple(String first, String second, GroupChatP groupChat, DataCallback<GroupChatP> callback) {
        post("updateGroupChatTriple", GroupChatP.class, callback, "first", first, "second", second, "groupChat", groupChat);
    }

    @Override
    public void fetchSignInResultX1(DataCallback<SignInResultP> callback) {
        post("fetchSignInResultX1", SignInResultP.class, callback);
    }

    @Override
    public void requestGeneralX2(String value, DataCallback<GeneralResultP> callback) {
        post("requestGeneralX2", GeneralResultP.class, callback, "value", value);
    }

    @Override
    public void loadRManager(int first, int second, int third, DataCallback<RManagerB> callback) {
        post("loadRManager", RManagerB.class, callback, "first", first, "second", second, "third", third);
    }

    /**
     * There is no callback; id goes in decimal.
     */
    @Override
    public void dismissById(int id) {
        post("dismissById", BaseProtocol.class, null, "id", id);
    }

    @Override
    public void requestStringIntY(String value, int number, DataCallback<GeneralResultP> callback) {
        post("requestStringIntY", GeneralResultP.class, callback, "value", value, "number", number);
    }

    @Override
    public void fetchPkHistory(int id, PkHistoryP pkHistory, DataCallback<PkHistoryP> callback) {
        post("fetchPkHistory", PkHistoryP.class, callback, "id", id, "pkHistory", pkHistory);
    }

    /**
     * Five pairs: three ints, text, then count.
     */
    @Override
    public void fetchGiftBackY1(int first, int second, int third, String text, int count, DataCallback<GiftBackP> callback) {
        post("fetchGiftBackY1", GiftBackP.class, callback, "first", first, "second", second, "third", third, "text", text, "count", count);
    }

    @Override
    public void submitIntStringsY2(int id, String first, String second, DataCallback<GeneralResultP> callback) {
        post("submitIntStringsY2", GeneralResultP.class, callback, "id", id, "first", first, "second", second);
    }

    @Override
    public void fetchAnchorDetail(String id, DataCallback<AnchorDetailP> callback) {
        post("fetchAnchorDetail", AnchorDetailP.class, callback, "id", id);
    }

    /**
     * All three values are strings sent as given, with the gift under "gift_id".
     */
    @Override
    public void sendTalentGift(String id, String type, String gift_id, DataCallback<GeneralResultP> callback) {
        post("sendTalentGift", GeneralResultP.class, callback, "id", id, "type", type, "gift_id", gift_id);
    }

    /**
     * The page object goes as JSON under "page", then type.
     */
    @Override
    public void getAccompanyTalents(AccompanyTalentP page, int type, DataCallback<AccompanyTalentP> callback) {
        post("getAccompanyTalents", AccompanyTalentP.class, callback, "page", page, "type", type);
    }

    @Override
    public void getAnchorDetail(String id, DataCallback<AnchorDetailP> callback) {
        post("getAnchorDetail", AnchorDetailP.class, callback, "id", id);
    }

    @Override
    public void fetchSearchInfoY4(DataCallback<SearchInfoP> callback) {
        post("fetchSearchInfoY4", SearchInfoP.class, callback);
    }

    /**
     * tags goes as a JSON array; an empty list still goes as [].
     */
    @Override
    public void fetchUserTagsByList(String key, List<String> tags, DataCallback<UserTagsP> callback) {
        post("fetchUserTagsByList", UserTagsP.class, callback, "key", key, "tags", tags);
    }

    @Override
    public void saveOrnamentInfo(OrnamentInfoP ornamentInfo, DataCallback<OrnamentInfoP> callback) {
        post("saveOrnamentInfo", OrnamentInfoP.class, callback, "ornamentInfo", ornamentInfo);
    }

    @Override
    public void requestGeneralZ1(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralZ1", GeneralResultP.class, callback, "id", id);
    }

    /**
     * Only sid is sent; the reply is parsed as SocketP.
     */
    @Override
    public void fetchSocketP(DataCallback<SocketP> callback) {
        post("fetchSocketP", SocketP.class, callback);
    }

    @Override
    public void fetchLiveSeatZ3(int id, DataCallback<LiveSeatP> callback) {
        post("fetchLiveSeatZ3", LiveSeatP.class, callback, "id", id);
    }

    @Override
    public void requestGeneralZ4(int id, DataCallback<GeneralResultP> callback) {
        post("requestGeneralZ4", GeneralResultP.class, callback, "id", id);
    }

    @Override
    public void updateAppStatus(String status, DataCallback<GeneralResultP> callback) {
        post("updateAppStatus", GeneralResultP.class, callback, "status", status);
    }

    /**
     * roomId in decimal.
     */
    @Override
    public void exitRoom(int roomId, DataCallback<GeneralResultP> callback) {
        post("exitRoom", GeneralResultP.class, callback, "roomId", roomId);
    }

    /**
     * There is no callback; cid and cidFrom go as given and the reply only passes the -100 check.
     */
    @Override
    public void reportChannelInfo(String cid, String cidFrom) {
        post("reportChannelInfo", BaseProtocol.class, null, "cid", cid, "cidFrom", cidFrom);
    }

    @Override
    public void downloadFile(String url, String path, Map<String, String> headers, ProgressUIListener listener) {
        // Goes straight to HTTPCaller without post, so no sid pair is added and no -100 check
        // runs; progress is reported to listener.
        HTTPCaller.Instance().download(RuntimeData.getInstance().getURL(url), path, headers, listener);
    }

    /**
     * mobile and password go as given; the reply only reaches callback and is not stored in
     * currentUser.
     */
    @Override
    public void loginByPassword(String mobile, String password, DataCallback<UserDetailP> callback) {
        post("loginByPassword", UserDetailP.class, callback, "mobile", mobile, "password", password);
    }

    /**
     * Same shape as loginByPassword, with the code under "code".
     */
    @Override
    public void loginByCode(String mobile, String code, DataCallback<UserDetailP> callback) {
        post("loginByCode", UserDetailP.class, callback, "mobile", mobile, "code", code);
    }

    @Override
    public void bindMobile(String mobile, String code, String src, DataCallback<UserDetailP> callback) {
        post("bindMobile", UserDetailP.class, callback, "mobile", mobile, "code", code, "src", src);
    }

    /**
     * user_id in decimal; the reply is not stored.
     */
    @Override
    public void loginWithAccount(int user_id, DataCallback<UserDetailP> callback) {
        post("loginWithAccount", UserDetailP.class, callback, "user_id", user_id);
    }

    /**
     * Three strings in argument order.
     */
    @Override
    public void resetPassword(String mobile, String code, String password, DataCallback<GeneralResultP> callback) {
        post("resetPassword", GeneralResultP.class, callback, "mobile", mobile, "code", code, "password", password);
    }

    @Override
    public boolean isWithinInterval(long timeMillis) {
        // True only when both moments fall on the same calendar day in the device's default time
        // zone. For example, 23:59 and 00:01 the next day are two minutes apart but give false.
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The year has to match as well, since the same DAY_OF_YEAR comes round every year.
        return then.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                && then.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns the same field as getCurrentUserDetail.
     */
    @Override
    public UserDetailP getCurrentUser() {
        return currentUser;
    }

    @Override
    public UserDetailP getUserDetail() {
        return currentUser;
    }

    /**
     * Unlike the two-argument saveUserDetail, this one sends nothing and only stores the user
     * locally.
     */
    @Override
    public void saveUserDetail(UserDetailP userDetail) {
        currentUser = userDetail;
    }

    @Override
    public void updateCurrentUser(UserDetailP userDetail) {
        currentUser = userDetail;
    }

    @Override
    public void updateRoomTags(List<String> tags, DataCallback<UserSimpleRoomInfoP> callback) {
        post("updateRoomTags", UserSimpleRoomInfoP.class, callback, "tags", tags);
    }

    @Override
    public void fetchRoomInfo(String roomId, DataCallback<LiveRoomInfoP> callback) {
        post("fetchRoomInfo", LiveRoomInfoP.class, callback, "roomId", roomId);
    }

    @Override
    public void fetchSeatInfo(int seatId, DataCallback<LiveSeatP> callback) {
        post("fetchSeatInfo", LiveSeatP.class, callback, "seatId", seatId);
    }

    @Override
    public void refreshSeatList(int seatId, DataCallback<LiveSeatP> callback) {
        post("refreshSeatList", LiveSeatP.class, callback, "seatId", seatId);
    }

    @Override
    public void refreshSeatSlot(int seatId, DataCallback<LiveSeatP> callback) {
        post("refreshSeatSlot", LiveSeatP.class, callback, "seatId", seatId);
    }

    @Override
    public void refreshSeatQueue(int seatId, DataCallback<LiveSeatP> callback) {
        post("refreshSeatQueue", LiveSeatP.class, callback, "seatId", seatId);
    }

    @Override
    public void fetchSeatStatus(int seatId, DataCallback<LiveSeatP> callback) {
        post("fetchSeatStatus", LiveSeatP.class, callback, "seatId", seatId);
    }

    @Override
    public void updateSeatPosition(int seatId, int position, DataCallback<LiveSeatP> callback) {
        post("updateSeatPosition", LiveSeatP.class, callback, "seatId", seatId, "position", position);
    }

    /**
     * Three ints in argument order: fromSeatId, toSeatId, roomId.
     */
    @Override
    public void moveSeat(int fromSeatId, int toSeatId, int roomId, DataCallback<LiveSeatP> callback) {
        post("moveSeat", LiveSeatP.class, callback, "fromSeatId", fromSeatId, "toSeatId", toSeatId, "roomId", roomId);
    }

    /**
     * Pairs go as seatId, userId, roomId.
     */
    @Override
    public void applyUserToSeat(int seatId, int userId, int roomId, DataCallback<LiveSeatP> callback) {
        post("applyUserToSeat", LiveSeatP.class, callback, "seatId", seatId, "userId", userId, "roomId", roomId);
    }

    /**
     * power goes as "true" or "false"; the reply is parsed as LiveSeatB.
     */
    @Override
    public void setMusicPower(boolean power, int seatId, DataCallback<LiveSeatB> callback) {
        post("setMusicPower", LiveSeatB.class, callback, "power", power, "seatId", seatId);
    }

    @Override
    public void toggleSeatRole(int roomId, int seatId, DataCallback<GeneralResultP> callback) {
        post("toggleSeatRole", GeneralResultP.class, callback, "roomId", roomId, "seatId", seatId);
    }

    /**
     * open goes as "true" or "false", then roomId.
     */
    @Override
    public void updateSeatMode(boolean open, int roomId, DataCallback<GeneralResultP> callback) {
        post("updateSeatMode", GeneralResultP.class, callback, "open", open, "roomId", roomId);
    }

    @Override
    public void updateRoomState(int state, DataCallback<GeneralResultP> callback) {
        post("updateRoomState", GeneralResultP.class, callback, "state", state);
    }

    @Override
    public void submitMenuAction(int roomId, int actionId, DataCallback<GeneralResultP> callback) {
        post("submitMenuAction", GeneralResultP.class, callback, "roomId", roomId, "actionId", actionId);
    }

    /**
     * Four pairs: three ints, then extra as given.
     */
    @Override
    public void postRoomEvent(int shareType, int shareDirectiveId, int status, String extra, DataCallback<GeneralResultP> callback) {
        post("postRoomEvent", GeneralResultP.class, callback, "shareType", shareType, "shareDirectiveId", shareDirectiveId, "status", status, "extra", extra);
    }

    @Override
    public void changeSeatMode(int roomId, int userId, DataCallback<GeneralResultP> callback) {
        post("changeSeatMode", GeneralResultP.class, callback, "roomId", roomId, "userId", userId);
    }

    @Override
    public void updateSeatRank(int roomId, int userId, DataCallback<GeneralResultP> callback) {
        post("updateSeatRank", GeneralResultP.class, callback, "roomId", roomId, "userId", userId);
    }

    /**
     * The second value goes under the pair name "password".
     */
    @Override
    public void changeRoomNotice(int roomId, String password, DataCallback<GeneralResultP> callback) {
        post("changeRoomNotice", GeneralResultP.class, callback, "roomId", roomId, "password", password);
    }

    @Override
    public void syncRoomStatus(int roomId, DataCallback<GeneralResultP> callback) {
        post("syncRoomStatus", GeneralResultP.class, callback, "roomId", roomId);
    }

    @Override
    public void requestRoomRefresh(int roomId, DataCallback<GeneralResultP> callback) {
        post("requestRoomRefresh", GeneralResultP.class, callback, "roomId", roomId);
    }

    @Override
    public void requestRoomMembers(int roomId, DataCallback<GeneralResultP> callback) {
        post("requestRoomMembers", GeneralResultP.class, callback, "roomId", roomId);
    }

    @Override
    public void refreshManagerList(int roomId, DataCallback<GeneralResultP> callback) {
        post("refreshManagerList", GeneralResultP.class, callback, "roomId", roomId);
    }

    @Override
    public void setRoomMute(boolean mute, DataCallback<GeneralResultP> callback) {
        post("setRoomMute", GeneralResultP.class, callback, "mute", mute);
    }

    /**
     * userIds is one string sent as given; the reply is a GiftBackP.
     */
    @Override
    public void sendGiftToMembers(int giftId, int num, String userIds, DataCallback<GiftBackP> callback) {
        post("sendGiftToMembers", GiftBackP.class, callback, "giftId", giftId, "num", num, "userIds", userIds);
    }

    @Override
    public void fetchEmojis(DataCallback<EmojiP> callback) {
        post("fetchEmojis", EmojiP.class, callback);
    }

    @Override
    public void fetchRoomThemes(int roomId, DataCallback<ThemeP> callback) {
        post("fetchRoomThemes", ThemeP.class, callback, "roomId", roomId);
    }

    @Override
    public void fetchPkInfo(int pkId, DataCallback<PkActionInfoP> callback) {
        post("fetchPkInfo", PkActionInfoP.class, callback, "pkId", pkId);
    }

    @Override
    public void fetchUserDetails(DataCallback<UserDetailP> callback) {
        post("fetchUserDetails", UserDetailP.class, callback);
    }

    @Override
    public void receiveNoviceGift(int roomId, DataCallback<GeneralResultP> callback) {
        post("receiveNoviceGift", GeneralResultP.class, callback, "roomId", roomId);
    }

    /**
     * Reaches the same server method as the one-argument fetchGiftInfo but sends page, type,
     * label, src and extra instead of id.
     */
    @Override
    public void fetchGiftInfo(int page, int type, String label, String src, String extra, DataCallback<GiftInfoP> callback) {
        post("fetchGiftInfo", GiftInfoP.class, callback, "page", page, "type", type, "label", label, "src", src, "extra", extra);
    }


    @Override
    public void updateUserDetail(UserDetailP userDetail) {
        currentUser = userDetail;
    }

    @Override
    public void fetchReceivedGifts(int userId, GiftInfoP giftInfo, DataCallback<GiftInfoP> callback) {
        post("fetchReceivedGifts", GiftInfoP.class, callback, "userId", userId, "giftInfo", giftInfo);
    }

    @Override
    public void sayHello(int userId, DataCallback<GeneralResultP> callback) {
        post("sayHello", GeneralResultP.class, callback, "userId", userId);
    }

    @Override
    public void requestFriend(int userId, String message, DataCallback<GeneralResultP> callback) {
        post("requestFriend", GeneralResultP.class, callback, "userId", userId, "message", message);
    }

    @Override
    public void fetchNewFriends(UserP userP, DataCallback<UserP> callback) {
        post("fetchNewFriends", UserP.class, callback, "userP", userP);
    }

    @Override
    public void clearNewFriends(DataCallback<GeneralResultP> callback) {
        post("clearNewFriends", GeneralResultP.class, callback);
    }

    @Override
    public void setFriendNote(int userId, String note, DataCallback<GeneralResultP> callback) {
        post("setFriendNote", GeneralResultP.class, callback, "userId", userId, "note", note);
    }

    @Override
    public void deleteFriend(int userId, DataCallback<GeneralResultP> callback) {
        post("deleteFriend", GeneralResultP.class, callback, "userId", userId);
    }

    @Override
    public void addBlack(int userId, DataCallback<GeneralResultP> callback) {
        post("addBlack", GeneralResultP.class, callback, "userId", userId);
    }

    @Override
    public void removeBlack(int userId, DataCallback<GeneralResultP> callback) {
        post("removeBlack", GeneralResultP.class, callback, "userId", userId);
    }


    @Override
    public void getMatchUsers(UserP page, DataCallback<UserP> callback) {
        post("getMatchUsers", UserP.class, callback, "page", page);
    }

    /**
     * like goes as "true" or "false", then userId; the reply is a MatchCpP.
     */
    @Override
    public void matchUser(boolean like, int userId, DataCallback<MatchCpP> callback) {
        post("matchUser", MatchCpP.class, callback, "like", like, "userId", userId);
    }

    @Override
    public void saveMatchSetting(UserDetailP userDetail, DataCallback<UserDetailP> callback) {
        post("saveMatchSetting", UserDetailP.class, callback, "userDetail", userDetail);
    }

    @Override
    public void requestMatchRoom(DataCallback<RoomsTypeP> callback) {
        post("requestMatchRoom", RoomsTypeP.class, callback);
    }


    @Override
    public void fetchShopGifts(String src, DataCallback<GiftInfoP> callback) {
        post("fetchShopGifts", GiftInfoP.class, callback, "src", src);
    }

    /**
     * Three ints in argument order: gift_id, num, buy_type.
     */
    @Override
    public void buyShopGift(int gift_id, int num, int buy_type, DataCallback<GeneralResultP> callback) {
        post("buyShopGift", GeneralResultP.class, callback, "gift_id", gift_id, "num", num, "buy_type", buy_type);
    }

    @Override
    public void fetchCarGifts(DataCallback<GiftInfoP> callback) {
        post("fetchCarGifts", GiftInfoP.class, callback);
    }

    @Override
    public void useCar(int gift_id, DataCallback<GeneralResultP> callback) {
        post("useCar", GeneralResultP.class, callback, "gift_id", gift_id);
    }

    @Override
    public void fetchWorkShare(int work_id, DataCallback<ShareDetailsP> callback) {
        post("fetchWorkShare", ShareDetailsP.class, callback, "work_id", work_id);
    }

    /**
     * Four ints in argument order: work_id, status, type, code.
     */
    @Override
    public void reportShare(int work_id, int status, int type, int code, DataCallback<GeneralResultP> callback) {
        post("reportShare", GeneralResultP.class, callback, "work_id", work_id, "status", status, "type", type, "code", code);
    }

    @Override
    public void giveShopGift(int gift_id, int user_id, int seat, DataCallback<GeneralResultP> callback) {
        post("giveShopGift", GeneralResultP.class, callback, "gift_id", gift_id, "user_id", user_id, "seat", seat);
    }

    @Override
    public void fetchGroupChat(String id, String type, DataCallback<GroupChatP> callback) {
        post("fetchGroupChat", GroupChatP.class, callback, "id", id, "type", type);
    }

    @Override
    public void logout(String reason) {
        // The request is built while the sid is still set, so it carries the old session; no
        // callback is given.
        post("logout", GeneralResultP.class, null, "reason", reason);
        // The session is cleared at once, before any reply arrives. A -100 reply can then never
        // reach onTokenInvalid, because the sid it was sent with is no longer current.
        clearSession();
    }


    @Override
    public void fetchRoomUsers(int roomId, DataCallback<UserP> callback) {
        post("fetchRoomUsers", UserP.class, callback, "roomId", roomId);
    }


    @Override
    public void reportPush(String pushId, DataCallback<GeneralResultP> callback) {
        post("reportPush", GeneralResultP.class, callback, "pushId", pushId);
    }


    /** Local files (the photos and the voice) go along as their bytes in Base64. */
    @Override
    public void submitTimbre(String first, String second, String third, String image_urls, String voice_file, String voice_tab, int voice_duration, DataCallback<GeneralResultP> callback) {
        // image_urls and voice_tab go as given while the other paths are read as files.
        // voice_duration becomes the same text an int would give, e.g. 15 gives "15".
        post("submitTimbre", GeneralResultP.class, callback, "first", fileContent(first), "second", fileContent(second), "third", fileContent(third), "image_urls", image_urls, "voice_file", fileContent(voice_file), "voice_tab", voice_tab, "voice_duration", String.valueOf(voice_duration));
    }

    /** Local files (the photos and the voice) go along as their bytes in Base64. */
    @Override
    public void updateTimbre(String first, String second, String third, String voice_file, String voice_tab, int voice_duration, DataCallback<GeneralResultP> callback) {
        // Same as submitTimbre without image_urls; a path that is not a readable file leaves out
        // its pair.
        post("updateTimbre", GeneralResultP.class, callback, "first", fileContent(first), "second", fileContent(second), "third", fileContent(third), "voice_file", fileContent(voice_file), "voice_tab", voice_tab, "voice_duration", String.valueOf(voice_duration));
    }

    @Override
    public void saveCurrentUser(UserDetailP userDetail) {
        currentUser = userDetail;
    }

    /**
     * Only sid is sent; the reply is parsed as UserP.
     */
    @Override
    public void fetchFriends(DataCallback<UserP> callback) {
        post("fetchFriends", UserP.class, callback);
    }
}
