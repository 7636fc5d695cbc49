package com.app.controller;

import com.app.form.UserForm;
import com.app.model.MatchCpP;
import com.app.model.ShareParmes;
import com.app.model.UserRequestParms;
import com.app.model.UserSimpleRoomInfoP;
import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.AlbumP;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.AudioP;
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
import io.github.lizhangqu.coreprogress.ProgressUIListener;
import net.api.async.callback.Listener;

import java.util.List;
import java.util.Map;

/**
 * Most methods return void and hand their outcome to a DataCallback typed by the result class, so
 * callers receive that result only through the callback. The few methods without a callback either
 * return a value directly or give the caller no outcome at all. Many methods share an identical
 * parameter list and differ only in name. The compiler will not flag a call to the wrong one, or
 * two int or String arguments passed in swapped order, so check both at each call site.
 */
public interface AppApi {
    void fetchGroupChatByPair(String key, String value, DataCallback<GroupChatP> callback);
    void updateGroupChat(GroupChatP groupChat, DataCallback<GroupChatP> callback);
    void fetchHotRoomList(DataCallback<HotRoomListP> callback);
    void fetchSignBox(DataCallback<SignBoxP> callback);
    void updateGroupChatForKey(String key, GroupChatP groupChat, DataCallback<GroupChatP> callback);
    void requestMobileVerifyCode(String mobile, String type, DataCallback<MobileVerifyCodeP> callback);
    void postStringAction(String value, DataCallback<GeneralResultP> callback);
    void saveTalentSetting(TalentSettingP talentSetting, DataCallback<TalentSettingP> callback);
    void requestGeneralById(int id, DataCallback<GeneralResultP> callback);
    void loginWithThirdAuth(ThirdAuthB thirdAuth, DataCallback<UserDetailP> callback);
    /**
     * This returns its count directly with no callback.
     */
    int getPendingCount();
    void postStringIntAction(String value, int number, DataCallback<GeneralResultP> callback);
    void requestGeneralByIntCode(int code, DataCallback<GeneralResultP> callback);
    /**
     * The argument type is GroupChatB, but the callback receives a GroupChatP, so the object sent
     * and the object delivered are different types.
     */
    void createGroupChat(GroupChatB groupChat, DataCallback<GroupChatP> callback);
    void submitThreeStrings(String first, String second, String third, DataCallback<GeneralResultP> callback);
    void modifyGroupChat(GroupChatP groupChat, DataCallback<GroupChatP> callback);
    void fetchKickUserInfo(int first, int second, DataCallback<KickUserInfoP> callback);
    void fetchRManager(int page, DataCallback<RManagerP> callback);
    /**
     * This shares its (int, int, DataCallback<GeneralResultP>) shape with submitIntPair,
     * requestGeneralByIntPair, setIntPair, submitIntPairZ, requestGeneralS1 and submitIntPairT.
     * Swapping the two ints still compiles.
     */
    void submitIntPairAction(int first, int second, DataCallback<GeneralResultP> callback);
    void fetchMatchCp(boolean flag, int id, DataCallback<MatchCpP> callback);
    void saveCallRecord(CallRecordP callRecord, DataCallback<CallRecordP> callback);
    void sendSysnotifyChat(SysnotifyChatP sysnotifyChat, int id, DataCallback<SysnotifyChatP> callback);
    /**
     * No callback and no return value, so the caller gets no outcome from this call.
     */
    void clearSession();
    void deleteByIdAction(int id, DataCallback<GeneralResultP> callback);
    /**
     * registerAccount, loginRegister and registerUser all take a RegisterB. They deliver
     * GeneralResultP, LoginRegistP and UserDetailP respectively, so the callback type decides
     * which one a caller can use.
     */
    void registerAccount(RegisterB register, DataCallback<GeneralResultP> callback);
    void updateIntStringInt(int first, String text, int second, DataCallback<GeneralResultP> callback);
    void editGroupChatByName(String name, GroupChatP groupChat, DataCallback<GroupChatP> callback);
    void fetchTalentSettings(DataCallback<TalentSettingP> callback);
    void saveHotRoomList(HotRoomListP hotRoomList, DataCallback<HotRoomListP> callback);
    void submitFourStrings(String first, String second, String third, String fourth, DataCallback<GeneralResultP> callback);
    void followUser(FollowerP follower, DataCallback<FollowerP> callback);
    void recommendFriends(RecommendFriendsP recommendFriends, DataCallback<RecommendFriendsP> callback);
    void fetchGiftInfo(String id, DataCallback<GiftInfoP> callback);
    void fetchUserDetailByName(String name, DataCallback<UserDetailP> callback);
    void fetchCommons(DataCallback<CommomsResultP> callback);
    void fetchBarrages(String id, DataCallback<BarragesP> callback);
    void fetchUserDetailByPair(String first, String second, DataCallback<UserDetailP> callback);
    void fetchQrcode(String content, DataCallback<QrcodeP> callback);
    /**
     * Several methods take nothing but a DataCallback<GeneralResultP>. The others are
     * requestGeneralResultX, fetchGeneral, requestGeneralResultG, fetchGeneralH,
     * requestGeneralResultI, requestGeneralResultO and requestGeneralP.
     */
    void requestGeneralResult(DataCallback<GeneralResultP> callback);
    void sendMyGift(MyGiftP myGift, String id, DataCallback<MyGiftP> callback);
    void fetchPkActionInfo(int id, DataCallback<PkActionInfoP> callback);
    void updateGroupChatWithKeys(String first, String second, GroupChatP groupChat, DataCallback<GroupChatP> callback);
    void updateCouple(String id, CoupleP couple, DataCallback<CoupleP> callback);
    void submitGroupChat(GroupChatP groupChat, DataCallback<GroupChatP> callback);
    void fetchUserDetailById(String id, int type, DataCallback<UserDetailP> callback);
    /**
     * This is one of several methods taking two Strings and delivering a GroupChatP. The others
     * are fetchGroupChatByKeys, fetchGroupChatPair, fetchGroupChatByCode, fetchGroupChatQ,
     * fetchGroupChatT3, fetchGroupChatU2 and fetchGroupChatW4. Because the types are the same,
     * passing the two Strings in reversed order still compiles.
     */
    void fetchGroupChatByPair2(String first, String second, DataCallback<GroupChatP> callback);
    void requestGeneralByCode(int code, DataCallback<GeneralResultP> callback);
    void fetchGiftBack(int first, int second, String text, DataCallback<GiftBackP> callback);
    void fetchSignInResult(DataCallback<SignInResultP> callback);
    void loginRegister(RegisterB register, DataCallback<LoginRegistP> callback);
    void fetchHomePing(DataCallback<HomePingP> callback);
    void fetchUserSimpleRoomInfo(int id, DataCallback<UserSimpleRoomInfoP> callback);
    void fetchFollowers(DataCallback<FollowersP> callback);
    void fetchLiveSeat(int id, DataCallback<LiveSeatP> callback);
    void fetchOrnamentInfo(DataCallback<OrnamentInfoP> callback);
    /**
     * This returns the UserDetailP directly. It is a reference type, so callers must be ready for
     * null.
     */
    UserDetailP getCurrentUserDetail();
    void sendGiftBack(int first, int second, int third, String firstText, String secondText, DataCallback<GiftBackP> callback);
    void unfollowUser(FollowerP follower, DataCallback<FollowerP> callback);
    void fetchRoomsType(DataCallback<RoomsTypeP> callback);
    /**
     * Same leading (int, int, int, String) as fetchGiftBackY1, which adds a final int.
     */
    void fetchGiftBackByCode(int first, int second, int third, String text, DataCallback<GiftBackP> callback);
    void fetchSignDetails(DataCallback<SignDetailsInfoP> callback);
    /**
     * This delivers a LiveSeatB, not the LiveSeatP used by the other live-seat methods, so a
     * LiveSeatP callback cannot be passed here.
     */
    void fetchLiveSeatBean(boolean flag, int id, DataCallback<LiveSeatB> callback);
    void fetchTalentList(DataCallback<TalentListP> callback);
    void fetchLoginRegist(DataCallback<LoginRegistP> callback);
    void submitStringPair(String first, String second, DataCallback<GeneralResultP> callback);
    void fetchTheme(int first, int second, DataCallback<ThemeP> callback);
    void fetchGame(int id, String first, String second, DataCallback<GameP> callback);
    void resetStringAction(String value, DataCallback<GeneralResultP> callback);
    void fetchGameByRoom(int roomId, String first, String second, DataCallback<GameP> callback);
    /**
     * This has the same signature as fetchUserDetailByParms.
     */
    void fetchUserDetailByRequest(UserRequestParms requestParms, DataCallback<UserDetailP> callback);
    void fetchGiftResources(DataCallback<GiftResourcesP> callback);
    void submitIntPair(int first, int second, DataCallback<GeneralResultP> callback);
    void fetchThemeById(int id, DataCallback<ThemeP> callback);
    void fetchGroupChatByName(String name, DataCallback<GroupChatP> callback);
    void saveTheme(ThemeP theme, int id, DataCallback<ThemeP> callback);
    void fetchCommonsList(DataCallback<CommomsResultP> callback);
    void updateHotRoomList(String key, HotRoomListP hotRoomList, DataCallback<HotRoomListP> callback);
    void fetchSignBoxList(DataCallback<SignBoxP> callback);
    /**
     * This takes a List<String>. Whether a null or empty list is accepted depends on the
     * implementation, not on this signature.
     */
    void fetchFollowersByIds(String key, List<String> ids, DataCallback<FollowersP> callback);
    void saveCpHistories(CpHistoriesP cpHistories, DataCallback<CpHistoriesP> callback);
    void fetchEmoji(String id, DataCallback<EmojiP> callback);
    /**
     * updateHiCoins, saveHiCoins and fetchHiCoins all take a String, a HiCoinsP and a
     * DataCallback<HiCoinsP>. Even the fetch variant sends a HiCoinsP as input.
     */
    void updateHiCoins(String key, HiCoinsP hiCoins, DataCallback<HiCoinsP> callback);
    void fetchLiveRoomByForm(UserForm form, DataCallback<LiveRoomInfoP> callback);
    void confirmRequest(int id, DataCallback<GeneralResultP> callback);
    void fetchTreasureDetail(DataCallback<TreasureDetailP> callback);
    void fetchUserTags(DataCallback<UserTagsP> callback);
    void fetchEmojiList(DataCallback<EmojiP> callback);
    void fetchParticleResult(int id, DataCallback<ParticleResultP> callback);
    void fetchBarragesList(DataCallback<BarragesP> callback);
    void requestGeneralByIntPair(int first, int second, DataCallback<GeneralResultP> callback);
    void sendGiftInfo(int first, int second, String firstText, String secondText, GiftInfoP giftInfo, DataCallback<GiftInfoP> callback);
    void fetchParticleById(int id, DataCallback<ParticleResultP> callback);
    void submitStringRequest(String value, DataCallback<GeneralResultP> callback);
    /**
     * The SearchInfoP comes first here but after the keyword in searchInfoByKeyword and
     * searchInfoFlagged, so check the order when switching between them.
     */
    void searchInfo(SearchInfoP searchInfo, String first, String second, DataCallback<SearchInfoP> callback);
    void fetchLiveSimple(String first, String second, DataCallback<LiveSimpleP> callback);
    void fetchHotRoomListAll(DataCallback<HotRoomListP> callback);
    void confirmCode(int code, DataCallback<GeneralResultP> callback);
    void fetchGroupChatByKeys(String first, String second, DataCallback<GroupChatP> callback);
    void fetchCreateRule(DataCallback<CreateRuleP> callback);
    void saveMusic(MusicP music, DataCallback<MusicP> callback);
    void setIntPair(int first, int second, DataCallback<GeneralResultP> callback);
    /**
     * This has exactly the same parameter types and result type as loadRManager. Only the method
     * name tells the two apart.
     */
    void fetchRManagerB(int first, int second, int third, DataCallback<RManagerB> callback);
    void fetchLiveSeatByPair(int first, int second, DataCallback<LiveSeatP> callback);
    void setGeneralFlag(int flag, DataCallback<GeneralResultP> callback);
    void fetchRoomsTypeList(DataCallback<RoomsTypeP> callback);
    /**
     * The String comes before the UserP here but after it in updateUserByName. Because the types
     * differ, a reversed argument order fails to compile rather than going through silently.
     */
    void updateUser(String key, UserP user, DataCallback<UserP> callback);
    void fetchGroupChatPair(String first, String second, DataCallback<GroupChatP> callback);
    void fetchGroupChatByIntKey(String key, int value, DataCallback<GroupChatP> callback);
    void fetchGroupChatByString(String value, DataCallback<GroupChatP> callback);
    void fetchLiveSeatById(int id, DataCallback<LiveSeatP> callback);
    void fetchVideoResult(int id, DataCallback<VideoResultP> callback);
    void fetchAgoraConfig(int id, DataCallback<AgoraConfigP> callback);
    void fetchUserDetailTriple(String first, String second, String third, DataCallback<UserDetailP> callback);
    void submitIntString(int id, String text, DataCallback<GeneralResultP> callback);
    void fetchAgoraConfigList(DataCallback<AgoraConfigP> callback);
    void fetchDrawV3Histories(int page, DataCallback<DrawV3HisoriesP> callback);
    void fetchMatchGame(DataCallback<MatchGameP> callback);
    void fetchSignInStatus(DataCallback<SignInResultP> callback);
    void saveGiftRecord(int type, GiftRecordP giftRecord, DataCallback<GiftRecordP> callback);
    void fetchLiveSeatTriple(int first, int second, int third, DataCallback<LiveSeatP> callback);
    void fetchGroupChatByStr(String value, DataCallback<GroupChatP> callback);
    /**
     * Many methods take a single int and deliver a GeneralResultP, so only the name selects which
     * call is made.
     */
    void requestGeneralByIdX(int id, DataCallback<GeneralResultP> callback);
    void requestGeneralResultX(DataCallback<GeneralResultP> callback);
    /**
     * The values come as a String array. Its null and empty handling is decided by the
     * implementation.
     */
    void fetchGroupChatByArray(String key, String[] values, DataCallback<GroupChatP> callback);
    void saveGames(int type, GamesP games, DataCallback<GamesP> callback);
    void saveUserDetail(UserDetailP userDetail, DataCallback<UserDetailP> callback);
    void requestGeneralByIdY(int id, DataCallback<GeneralResultP> callback);
    void fetchRoomActivities(int id, DataCallback<RoomActivitiesP> callback);
    void fetchTalentVideoHistory(DataCallback<TalentVideoHistoryP> callback);
    /**
     * sendChatMessage and sendChatMessageForResult take the same ChatMessageP but deliver
     * SimpleResultP and ChatResultP respectively.
     */
    void sendChatMessage(ChatMessageP chatMessage, DataCallback<SimpleResultP> callback);
    void submitIntPairZ(int first, int second, DataCallback<GeneralResultP> callback);
    void saveHiCoins(String key, HiCoinsP hiCoins, DataCallback<HiCoinsP> callback);
    void fetchGameByCode(int code, String first, String second, DataCallback<GameP> callback);
    void requestGeneralByIdZ(int id, DataCallback<GeneralResultP> callback);
    void fetchGeneral(DataCallback<GeneralResultP> callback);
    void fetchGroupChatByQuad(String first, String second, String third, String fourth, DataCallback<GroupChatP> callback);
    void fetchGroupChatByTitle(String title, DataCallback<GroupChatP> callback);
    void submitIntStrings(int id, String first, String second, String third, DataCallback<GeneralResultP> callback);
    /**
     * updateUserProfile, saveUser and updateUserQ have identical (UserP, DataCallback<UserP>)
     * signatures.
     */
    void updateUserProfile(UserP user, DataCallback<UserP> callback);
    void setBooleanIntAction(boolean flag, int id, DataCallback<GeneralResultP> callback);
    void requestGeneralById2(int id, DataCallback<GeneralResultP> callback);
    void fetchOrnamentByTriple(int first, int second, int third, DataCallback<OrnamentInfoP> callback);
    void fetchOssConfig(DataCallback<OssConfigP> callback);
    void fetchCommonsSummary(DataCallback<CommomsResultP> callback);
    void fetchGroupChatByKey(String key, DataCallback<GroupChatP> callback);
    void fetchVoiceCall(int first, int second, int third, DataCallback<VoiceCallP> callback);
    void saveGiftInfo(GiftInfoP giftInfo, DataCallback<GiftInfoP> callback);
    /**
     * No callback and no return value, so nothing confirms to the caller that the pair was
     * accepted.
     */
    void setStringPair(String first, String second);
    void requestCodeString(int code, String text, DataCallback<GeneralResultP> callback);
    /**
     * This returns a List directly rather than through a callback.
     */
    List<UserDetailP> getUserDetailList();
    void fetchGeneralByPair(String first, String second, DataCallback<GeneralResultP> callback);
    void saveAccompanyTalent(AccompanyTalentP accompanyTalent, int id, DataCallback<AccompanyTalentP> callback);
    void fetchPayments(String id, DataCallback<PaymentsP> callback);
    void updateGiftInfo(GiftInfoP giftInfo, DataCallback<GiftInfoP> callback);
    void fetchProductChannels(DataCallback<ProductChannelsDetailP> callback);
    void saveTreasureHistory(String key, TreasureHistoryP treasureHistory, DataCallback<TreasureHistoryP> callback);
    /**
     * The Map<String, String> is passed alongside three ints. Null and empty handling is left to
     * the implementation.
     */
    void submitIntMapAction(int first, int second, int third, Map<String, String> params, DataCallback<GeneralResultP> callback);
    /**
     * Argument order is (UserP, String), the reverse of updateUser.
     */
    void updateUserByName(UserP user, String name, DataCallback<UserP> callback);
    void submitFiveStringsAndInt(String first, String second, String third, String fourth, String fifth, int number, DataCallback<GeneralResultP> callback);
    void fetchGroupChatByCode(String first, String second, DataCallback<GroupChatP> callback);
    void fetchGroupChatAll(DataCallback<GroupChatP> callback);
    void fetchGiftNotify(boolean flag, int id, DataCallback<GiftNotifyB> callback);
    void fetchGroupChatById(String id, DataCallback<GroupChatP> callback);
    void fetchCommonsAll(DataCallback<CommomsResultP> callback);
    void fetchTimbre(DataCallback<TimbreP> callback);
    void fetchLiveRoomInfo(int id, DataCallback<LiveRoomInfoP> callback);
    void sendGiftInfoWithCount(GiftInfoP giftInfo, String id, int count, DataCallback<GiftInfoP> callback);
    void fetchUserTagsAll(DataCallback<UserTagsP> callback);
    /**
     * Same signature as fetchUserDetailByRequest. Only the name distinguishes them.
     */
    void fetchUserDetailByParms(UserRequestParms requestParms, DataCallback<UserDetailP> callback);
    /**
     * Keyword first, then the SearchInfoP, which is the reverse of the searchInfo order.
     */
    void searchInfoByKeyword(String keyword, SearchInfoP searchInfo, DataCallback<SearchInfoP> callback);
    void requestGeneralByIdG(int id, DataCallback<GeneralResultP> callback);
    void requestGeneralResultG(DataCallback<GeneralResultP> callback);
    void fetchLiveSeatByIndex(int index, DataCallback<LiveSeatP> callback);
    void fetchShareDetails(ShareParmes shareParmes, DataCallback<ShareDetailsP> callback);
    /**
     * This delivers a GeneralOSSResultP rather than the GeneralResultP used by the other
     * multi-argument submit methods.
     */
    void uploadOssFile(String first, String second, String third, int firstNumber, int secondNumber, DataCallback<GeneralOSSResultP> callback);
    void submitThreeStringsG(String first, String second, String third, DataCallback<GeneralResultP> callback);
    void fetchGeneralH(DataCallback<GeneralResultP> callback);
    void fetchIdCardsAuth(DataCallback<IdCardsAuthP> callback);
    /**
     * Although named as a fetch, this takes a HiCoinsP argument with the same signature as
     * updateHiCoins and saveHiCoins.
     */
    void fetchHiCoins(String key, HiCoinsP hiCoins, DataCallback<HiCoinsP> callback);
    void fetchSignSimpleInfo(DataCallback<SignSimpleInfoP> callback);
    void fetchSoftVersion(DataCallback<SoftVersionP> callback);
    void fetchTreasureDetailByTriple(int first, int second, int third, DataCallback<TreasureDetailP> callback);
    void fetchParticleByPair(int first, int second, DataCallback<ParticleResultP> callback);
    void requestGeneralResultI(DataCallback<GeneralResultP> callback);
    void fetchGroupChatList(DataCallback<GroupChatP> callback);
    void fetchCommonsByIndex(int index, DataCallback<CommomsResultP> callback);
    /**
     * setUserDetail and pushUserDetail share the same (UserDetailP) signature with no callback and
     * no result.
     */
    void setUserDetail(UserDetailP userDetail);
    void fetchSignSimpleByName(String name, DataCallback<SignSimpleInfoP> callback);
    void requestGeneralJ(int id, DataCallback<GeneralResultP> callback);
    void saveUser(UserP user, DataCallback<UserP> callback);
    /**
     * Unlike every other callback method here, this one takes the DataCallback first and the
     * GameHallP second, so callers copying the usual argument order will not compile. Keep this
     * order unless every implementation and call site changes with it.
     */
    void fetchGameHall(DataCallback<GameHallP> callback, GameHallP gameHall);
    void fetchCommonsById(int id, DataCallback<CommomsResultP> callback);
    void fetchGeneralByString(String value, DataCallback<GeneralResultP> callback);
    void saveIdCardsAuth(IdCardsAuthP idCardsAuth, DataCallback<IdCardsAuthP> callback);
    void fetchDrawV3ById(int id, DataCallback<DrawV3HisoriesP> callback);
    void requestGeneralK(int id, DataCallback<GeneralResultP> callback);
    void saveCallHistories(CallHistoriesP callHistories, DataCallback<CallHistoriesP> callback);
    void requestGeneralK2(int id, DataCallback<GeneralResultP> callback);
    /**
     * Same signature as createGroupChat, taking a GroupChatB and delivering a GroupChatP.
     */
    void saveGroupChatB(GroupChatB groupChat, DataCallback<GroupChatP> callback);
    void fetchGroupChatByTitle2(String title, DataCallback<GroupChatP> callback);
    void fetchLiveSimpleByKey(String key, DataCallback<LiveSimpleP> callback);
    void fetchUserDetailAll(DataCallback<UserDetailP> callback);
    void fetchVideoUserInfo(int id, DataCallback<VideoUserInfoP> callback);
    void requestGeneralL(int id, DataCallback<GeneralResultP> callback);
    void fetchVideoResultPair(int first, int second, DataCallback<VideoResultP> callback);
    /**
     * Same signature as setUserDetail. Only the name selects between them.
     */
    void pushUserDetail(UserDetailP userDetail);
    void saveHotRoomListPaged(int first, int second, HotRoomListP hotRoomList, DataCallback<HotRoomListP> callback);
    void fetchBeforeEnterGame(int id, DataCallback<BeforeEnterGameP> callback);
    void saveGroupChat(GroupChatP groupChat, DataCallback<GroupChatP> callback);
    void submitSixStringsInt(String first, String second, String third, String fourth, String fifth, String sixth, int number, DataCallback<GeneralResultP> callback);
    void fetchThemeAll(DataCallback<ThemeP> callback);
    /**
     * Argument order is (LiveUserP, String, int), with the object first.
     */
    void updateLiveUser(LiveUserP liveUser, String key, int id, DataCallback<LiveUserP> callback);
    void requestGeneralN(int id, DataCallback<GeneralResultP> callback);
    void requestGeneralN0(int id, DataCallback<GeneralResultP> callback);
    void submitStringInt(String value, int number, DataCallback<GeneralResultP> callback);
    void fetchVoiceCallById(int id, DataCallback<VoiceCallP> callback);
    void fetchMenuConfig(DataCallback<MenuConfigP> callback);
    void fetchAudio(int first, int second, DataCallback<AudioP> callback);
    void fetchSearchInfoByString(String keyword, DataCallback<SearchInfoP> callback);
    void fetchGroupChatByNameO(String name, DataCallback<GroupChatP> callback);
    void fetchAlbums(List<String> paths, DataCallback<AlbumP> callback);
    void fetchRoomPlayReport(int id, String text, DataCallback<RoomPlayReportP> callback);
    void requestGeneralResultO(DataCallback<GeneralResultP> callback);
    void updateMusic(String key, MusicP music, DataCallback<MusicP> callback);
    void requestGeneralP(DataCallback<GeneralResultP> callback);
    void registerUser(RegisterB register, DataCallback<UserDetailP> callback);
    void fetchRoomList(RoomsTypeB roomsType, RoomListP roomList, DataCallback<RoomListP> callback);
    void fetchUserDetailP(DataCallback<UserDetailP> callback);
    void submitIntTripleP(int first, int second, int third, DataCallback<GeneralResultP> callback);
    void searchInfoFlagged(String keyword, boolean flag, SearchInfoP searchInfo, DataCallback<SearchInfoP> callback);
    void fetchLiveSeatQ(int id, DataCallback<LiveSeatP> callback);
    void requestGeneralQ0(int id, DataCallback<GeneralResultP> callback);
    void updateUserQ(UserP user, DataCallback<UserP> callback);
    void fetchGroupChatQ(String first, String second, DataCallback<GroupChatP> callback);
    void submitStringIntQ(String value, int number, DataCallback<GeneralResultP> callback);
    void submitStringPairQ(String first, String second, DataCallback<GeneralResultP> callback);
    void fetchGameDetails(int first, int second, DataCallback<GameDetailsP> callback);
    void fetchCommonsPair(int first, int second, DataCallback<CommomsResultP> callback);
    void fetchSearchInfoAll(DataCallback<SearchInfoP> callback);
    void fetchTopicDetails(int id, DataCallback<TopicDetailsP> callback);
    void updateFollower(FollowerP follower, DataCallback<FollowerP> callback);
    void updateUserById(int id, UserP user, DataCallback<UserP> callback);
    void searchInfoByObject(SearchInfoP searchInfo, DataCallback<SearchInfoP> callback);
    void updateGameHall(int id, GameHallP gameHall, DataCallback<GameHallP> callback);
    void requestGeneralS1(int first, int second, DataCallback<GeneralResultP> callback);
    void requestGeneralS2(int id, DataCallback<GeneralResultP> callback);
    void fetchCommonsS3(DataCallback<CommomsResultP> callback);
    void fetchUserDetailFourStrings(String first, String second, String third, String fourth, DataCallback<UserDetailP> callback);
    void requestGeneralT(int id, DataCallback<GeneralResultP> callback);
    /**
     * This returns its boolean directly with no callback.
     */
    boolean isEnabled();
    void submitIntPairT(int first, int second, DataCallback<GeneralResultP> callback);
    void submitBooleanAction(boolean flag, DataCallback<GeneralResultP> callback);
    void fetchGroupChatT3(String first, String second, DataCallback<GroupChatP> callback);
    void pushGroupChat(GroupChatP groupChat, DataCallback<GroupChatP> callback);
    void submitBooleanU(boolean flag, DataCallback<GeneralResultP> callback);
    void fetchShareDetailsByParams(int id, String first, String second, int type, DataCallback<ShareDetailsP> callback);
    void fetchUserSearch(int id, DataCallback<UserSearchP> callback);
    void fetchGroupChatU2(String first, String second, DataCallback<GroupChatP> callback);
    void fetchParticleU3(int first, int second, DataCallback<ParticleResultP> callback);
    /**
     * This is the only method whose outcome goes to a Listener instead of a typed DataCallback, so
     * callers cannot receive a result object from it the way the other methods deliver one.
     */
    void submitWithListener(String first, String second, String third, Listener listener);
    void fetchUserDetailV(String id, DataCallback<UserDetailP> callback);
    void fetchHotRoomListV0(DataCallback<HotRoomListP> callback);
    void fetchBanners(DataCallback<BannerP> callback);
    /**
     * Same argument as sendChatMessage. Only the callback result type differs.
     */
    void sendChatMessageForResult(ChatMessageP chatMessage, DataCallback<ChatResultP> callback);
    void startPkAction(PkInitiateInfo pkInitiateInfo, DataCallback<PkActionInfoP> callback);
    void fetchLiveSeatV4(int first, int second, int third, DataCallback<LiveSeatP> callback);
    /**
     * No callback, so the caller learns nothing about whether the event was handled.
     */
    void logEvent(String event);
    void fetchLiveRoomInfoByName(String name, DataCallback<LiveRoomInfoP> callback);
    void fetchSignBoxW1(DataCallback<SignBoxP> callback);
    void fetchDrawV3Histories2(DataCallback<DrawV3HisoriesP> callback);
    void fetchTreasureDetailById(int id, DataCallback<TreasureDetailP> callback);
    void fetchGroupChatW4(String first, String second, DataCallback<GroupChatP> callback);
    void searchInfoX(String keyword, DataCallback<SearchInfoP> callback);
    void updateGroupChatTriple(String first, String second, GroupChatP groupChat, DataCallback<GroupChatP> callback);
    void fetchSignInResultX1(DataCallback<SignInResultP> callback);
    void requestGeneralX2(String value, DataCallback<GeneralResultP> callback);
    /**
     * Same signature as fetchRManagerB. A call placed on the wrong one still compiles.
     */
    void loadRManager(int first, int second, int third, DataCallback<RManagerB> callback);
    /**
     * This takes only an id and gives the caller no result.
     */
    void dismissById(int id);
    void requestStringIntY(String value, int number, DataCallback<GeneralResultP> callback);
    void fetchPkHistory(int id, PkHistoryP pkHistory, DataCallback<PkHistoryP> callback);
    /**
     * This differs from fetchGiftBackByCode only by the trailing int count, so dropping the last
     * argument selects the other method.
     */
    void fetchGiftBackY1(int first, int second, int third, String text, int count, DataCallback<GiftBackP> callback);
    void submitIntStringsY2(int id, String first, String second, DataCallback<GeneralResultP> callback);
    void fetchAnchorDetail(String id, DataCallback<AnchorDetailP> callback);
    void fetchSearchInfoY4(DataCallback<SearchInfoP> callback);
    void fetchUserTagsByList(String key, List<String> tags, DataCallback<UserTagsP> callback);
    void saveOrnamentInfo(OrnamentInfoP ornamentInfo, DataCallback<OrnamentInfoP> callback);
    void requestGeneralZ1(int id, DataCallback<GeneralResultP> callback);
    void fetchSocketP(DataCallback<SocketP> callback);
    void fetchLiveSeatZ3(int id, DataCallback<LiveSeatP> callback);
    void requestGeneralZ4(int id, DataCallback<GeneralResultP> callback);
    /**
     * Tells the server the app's state (SplashActivity sends "1" when it closes); no outcome.
     */
    void updateAppStatus(String status, DataCallback<GeneralResultP> callback);
    /**
     * Leaves the room roomId on the server (JsBridgeController.leaveRoom / fetchRoom).
     */
    void exitRoom(int roomId, DataCallback<GeneralResultP> callback);
    /**
     * Reports the install channel (cid) and where it came from; no outcome.
     */
    void reportChannelInfo(String cid, String cidFrom);
    /**
     * Downloads url into the file path, with the request headers (may be null), telling the
     * listener how it progresses and when it is over.
     */
    void downloadFile(String url, String path, Map<String, String> headers, ProgressUIListener listener);
    /** Logs in with phone and password; the session comes in login_token. */
    void loginByPassword(String mobile, String password, DataCallback<UserDetailP> callback);
    /** Logs in with phone and SMS code; a phone with several accounts also lists them in users. */
    void loginByCode(String mobile, String code, DataCallback<UserDetailP> callback);
    /** Binds the phone (SMS code) to the signed-in user; error_url is src, the page to open next. */
    void bindMobile(String mobile, String code, String src, DataCallback<UserDetailP> callback);
    /** Switches the session to another account of the signed-in user's phone. */
    void loginWithAccount(int user_id, DataCallback<UserDetailP> callback);
    /** Sets a new password for the phone's accounts, with the SMS code sent to it. */
    void resetPassword(String mobile, String code, String password, DataCallback<GeneralResultP> callback);
    /**
     * True when the time (ms) falls on today's date.
     */
    boolean isWithinInterval(long timeMillis);
    /**
     * The current user's details as last loaded (null before), as getCurrentUserDetail.
     */
    UserDetailP getCurrentUser();
    /**
     * The current user's details as last loaded (null before), as getCurrentUserDetail.
     */
    UserDetailP getUserDetail();

    /** Keeps these details as the current user's (saveUserDetail with a callback sends them to the server). */
    void saveUserDetail(UserDetailP userDetail);
    /**
     * Keeps the user's details as the current user's.
     */
    void updateCurrentUser(UserDetailP userDetail);
    /**
     * Gives the current user's room the tags (making the room when the user has none).
     */
    void updateRoomTags(List<String> tags, DataCallback<UserSimpleRoomInfoP> callback);
    /** The room roomId as it is now. */
    void fetchRoomInfo(String roomId, DataCallback<LiveRoomInfoP> callback);
    /** The seat seatId as it is now. */
    void fetchSeatInfo(int seatId, DataCallback<LiveSeatP> callback);
    /** Closes the seat seatId (the host's "close seat"). */
    void refreshSeatList(int seatId, DataCallback<LiveSeatP> callback);
    /** Opens the closed seat seatId again. */
    void refreshSeatSlot(int seatId, DataCallback<LiveSeatP> callback);
    /** Mutes the microphone of the seat seatId (the host's "mute seat"). */
    void refreshSeatQueue(int seatId, DataCallback<LiveSeatP> callback);
    /** Unmutes the microphone of the seat seatId. */
    void fetchSeatStatus(int seatId, DataCallback<LiveSeatP> callback);
    /** Takes the user off the seat seatId (position: the user, 0: the caller). */
    void updateSeatPosition(int seatId, int position, DataCallback<LiveSeatP> callback);
    /** Takes the caller from the seat fromSeatId (0: none) to toSeatId, or (the host) the user toSeatId onto the seat fromSeatId (0: a free seat) of roomId. */
    void moveSeat(int fromSeatId, int toSeatId, int roomId, DataCallback<LiveSeatP> callback);
    /** The seat seatId of roomId again for userId who sits on it (id 0 when not). */
    void applyUserToSeat(int seatId, int userId, int roomId, DataCallback<LiveSeatP> callback);
    /** Gives (or takes) the seat seatId the right to play music. */
    void setMusicPower(boolean power, int seatId, DataCallback<LiveSeatB> callback);
    /** Switches the role of the seat seatId of the room. */
    void toggleSeatRole(int roomId, int seatId, DataCallback<GeneralResultP> callback);
    /** Opens (or closes) the room's public chat. */
    void updateSeatMode(boolean open, int roomId, DataCallback<GeneralResultP> callback);
    /** Tells the server the state of the user's room. */
    void updateRoomState(int state, DataCallback<GeneralResultP> callback);
    /** Applies a room menu action (a sound quality) to the room. */
    void submitMenuAction(int roomId, int actionId, DataCallback<GeneralResultP> callback);
    /** Reports a share of the room (platform, share id, outcome). */
    void postRoomEvent(int shareType, int shareDirectiveId, int status, String extra, DataCallback<GeneralResultP> callback);
    /** Mutes the chat of userId in the room. */
    void changeSeatMode(int roomId, int userId, DataCallback<GeneralResultP> callback);
    /** Lets userId chat again in the room. */
    void updateSeatRank(int roomId, int userId, DataCallback<GeneralResultP> callback);
    /** Locks the room with the password. */
    void changeRoomNotice(int roomId, String password, DataCallback<GeneralResultP> callback);
    /** Asks the server to send the room's status again. */
    void syncRoomStatus(int roomId, DataCallback<GeneralResultP> callback);
    /** Unlocks the room. */
    void requestRoomRefresh(int roomId, DataCallback<GeneralResultP> callback);
    /** Asks the server for the room's members. */
    void requestRoomMembers(int roomId, DataCallback<GeneralResultP> callback);
    /** Leaves the room on the server when the room screen closes. */
    void refreshManagerList(int roomId, DataCallback<GeneralResultP> callback);
    /** Keeps the caller's microphone choice (mute) for the room. */
    void setRoomMute(boolean mute, DataCallback<GeneralResultP> callback);
    /** Sends num of the gift to each of the users (ids joined by commas). */
    void sendGiftToMembers(int giftId, int num, String userIds, DataCallback<GiftBackP> callback);
    /** The emojis of the rooms. */
    void fetchEmojis(DataCallback<EmojiP> callback);
    /** The themes the room's owner can choose. */
    void fetchRoomThemes(int roomId, DataCallback<ThemeP> callback);
    /** The PK pkId as it is now. */
    void fetchPkInfo(int pkId, DataCallback<PkActionInfoP> callback);
    /** The caller's details. */
    void fetchUserDetails(DataCallback<UserDetailP> callback);
    /** Claims the online gift bag of the room. */
    void receiveNoviceGift(int roomId, DataCallback<GeneralResultP> callback);
    /** The gifts offered at src (a page of them, of the type and label). */
    void fetchGiftInfo(int page, int type, String label, String src, String extra, DataCallback<GiftInfoP> callback);

    /** Keeps the saved details as the signed-in user's. */
    void updateUserDetail(UserDetailP userDetail);
    /** One page of the gifts the user received (0: the signed-in user); pass the previous page for the next. */
    void fetchReceivedGifts(int userId, GiftInfoP giftInfo, DataCallback<GiftInfoP> callback);
    /** Greets the user (they get a notice). */
    void sayHello(int userId, DataCallback<GeneralResultP> callback);
    /** Asks the user to become a friend, with a message. */
    void requestFriend(int userId, String message, DataCallback<GeneralResultP> callback);
    /** One page of the friend requests sent to the signed-in user; pass the previous page for the next. */
    void fetchNewFriends(UserP userP, DataCallback<UserP> callback);
    /** Removes every friend request sent to the signed-in user. */
    void clearNewFriends(DataCallback<GeneralResultP> callback);
    /** Sets the note (display name) the signed-in user gives a friend. */
    void setFriendNote(int userId, String note, DataCallback<GeneralResultP> callback);
    /** Ends the friendship with the user, on both sides. */
    void deleteFriend(int userId, DataCallback<GeneralResultP> callback);
    /** Puts the user on the signed-in user's blacklist. */
    void addBlack(int userId, DataCallback<GeneralResultP> callback);
    /** Takes the user off the signed-in user's blacklist. */
    void removeBlack(int userId, DataCallback<GeneralResultP> callback);

    /**
     * The match cards after the given page (null: the first page), chosen by the match settings.
     */
    void getMatchUsers(UserP page, DataCallback<UserP> callback);
    /**
     * Likes (true) or dislikes the user; a like of a user who liked back is a match.
     */
    void matchUser(boolean like, int userId, DataCallback<MatchCpP> callback);
    /**
     * Saves the current user's match and nearby filters (cp_match_*, nearby_*).
     */
    void saveMatchSetting(UserDetailP userDetail, DataCallback<UserDetailP> callback);
    /**
     * A room to enter by random matching.
     */
    void requestMatchRoom(DataCallback<RoomsTypeP> callback);


    /** The decorations on sale in the shop named src, with the user's diamonds and the recharge page. */
    void fetchShopGifts(String src, DataCallback<GiftInfoP> callback);

    /** Buys (buy_type 0) or renews (1) a decoration with the user's diamonds. */
    void buyShopGift(int gift_id, int num, int buy_type, DataCallback<GeneralResultP> callback);

    /** The cars the user owns (user_car_gifts). */
    void fetchCarGifts(DataCallback<GiftInfoP> callback);

    /** Makes the user's car gift_id the one in use. */
    void useCar(int gift_id, DataCallback<GeneralResultP> callback);

    /** What the coin task work_id shares (title, page). */
    void fetchWorkShare(int work_id, DataCallback<ShareDetailsP> callback);

    /** How the share of the coin task work_id went (code 1: shared, which gives its coins). */
    void reportShare(int work_id, int status, int type, int code, DataCallback<GeneralResultP> callback);

    /** Gives the user's car gift_id to user_id (on seat). */
    void giveShopGift(int gift_id, int user_id, int seat, DataCallback<GeneralResultP> callback);

    /** Sends talent id a gift that invites it to a call of type (2 voice, 1 video). */
    void sendTalentGift(String id, String type, String gift_id, DataCallback<GeneralResultP> callback);

    /** The page after page (null: the first) of the talent square's talents of type (2 voice, 1 video). */
    void getAccompanyTalents(AccompanyTalentP page, int type, DataCallback<AccompanyTalentP> callback);

    /** The showcase of talent id, as fetchAnchorDetail. */
    void getAnchorDetail(String id, DataCallback<AnchorDetailP> callback);


    /** The group chat that the id (of a group or its entrance, as type says) names. */
    void fetchGroupChat(String id, String type, DataCallback<GroupChatP> callback);

    /** Ends the session on the server (the reason is logged). */
    void logout(String reason);


    /** The users in room roomId now. */
    void fetchRoomUsers(int roomId, DataCallback<UserP> callback);


    /** Tells the server a push notice (by its id) has reached the app. */
    void reportPush(String pushId, DataCallback<GeneralResultP> callback);


    /** Changes the voice certification: new photos (local files, up to three), the photos kept (urls, comma-separated), a new voice (local file, null keeps the old), the timbre tag, the new voice's length in seconds. */
    void submitTimbre(String first, String second, String third, String image_urls, String voice_file, String voice_tab, int voice_duration, DataCallback<GeneralResultP> callback);

    /** Sends the first voice certification: photos (local files, up to three), the voice (a local file), the timbre tag, the voice's length in seconds. */
    void updateTimbre(String first, String second, String third, String voice_file, String voice_tab, int voice_duration, DataCallback<GeneralResultP> callback);

    /** Keeps these details as the current user's, as updateCurrentUser. */
    void saveCurrentUser(UserDetailP userDetail);

    /** The signed-in user's friends. */
    void fetchFriends(DataCallback<UserP> callback);
}
