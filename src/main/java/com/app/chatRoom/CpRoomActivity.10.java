package com.app.chatRoom;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.popup.ActionPopup;
import com.app.chatRoom.popup.ChatHostPopup;
import com.app.chatRoom.popup.PKManager;
import com.app.chatRoom.presenter.RoomController;
import com.app.chatRoom.timer.CountdownTimer;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.util.LogUtil;
import com.app.websocket.WSManager;
import com.app.widget.CircleImageView;
import com.io.agoralib.AgoraCallback;

import lib.core.chat.ChatItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener, ActionPopup.ActionListener, ChatHostPopup.ChatHostListener {

    /**
     * These codes are compared with the seat code of a SENDGIF message to choose a seat animation.
     * Any other code plays the message's GIF URL instead.
     */
    public static String MORA = "mora";
    public static String DICE = "dice";
    public static String SLOT_MACHINE ="slot_machine";
    public static String PUMPING_NUMBER = "pumping_number";
    public static String FLIPCOIN = "flipcoin";

    private final int loadDataWhat;

    private GridView seatGrid;
    private GridView themeGrid;
    private PKManager pkManager;
    RoomController roomController;
    private int exitUserId;
    private GifImageView bottomGifView;
    private GifImageView entranceGifView;
    private TextView hintText;
    private TextView onlineCountText;
    private ListView messageList;
    private ImageView rightIcon;
    private ImageView chatIcon;
    private ImageView micIcon;
    private ImageView pkIcon;
    private ImageView giftIcon;
    private boolean dataLoaded2;
    private PkActionInfoP pkInfo; // 不为空表示PK中
    /**
     * Keys are user ids as decimal strings. The first leave for an id stores it and decrements the
     * count. A second leave removes the key without decrementing, so a third leave would decrement
     * again.
     */
    private HashMap<String, Integer> onlineUsers = new HashMap<String, Integer>();
    private HashSet<Integer> onlineIds = new HashSet<>();
    private int onlineCount = 0;
    private Red_packet redPacket;
    private RocketView rocketView;  // 火箭礼物view
    private FamilyRankView familyRankView;
    private CircleImageView avatarImage; // 房间头像
    private View redPacketView;
    private TextView redPacketCountText;
    private GifImageView blastGifView;
    private boolean roomLocked;
    LiveRoomInfoP roomInfo;
    ActionPopup actionPopup;
    private List<ChatItem> chatItems;

    /**
     * Channel messages may arrive off the UI thread, so all handling is posted with runOnUiThread.
     * A null message is ignored.
     */
    @Override
    public void onMessageReceived(final AgroaMsg agroaMsg) {
        if (agroaMsg == null) {
            return;
        }
       // The action is read once here and captured by the posted Runnable.
       final String action=agroaMsg.action;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())){   //麦上变化
                    // For MSG_FROM 1 the stored exitUserId is reported before the seat change is
                    // applied.
                    if(agroaMsg.MSG_FROM == 1){
                        WSManager.instance().exitRoomReport(exitUserId);
                    }
                    handleSeatMessage(agroaMsg);
                }else if(action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())){  //进入频道

                    onlineCount++; //在线用户加一
                    if(onlineCountText != null){
                        onlineCountText.setText(onlineCount+"人同时在线");
                    }
                }else if(action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())){ //公屏消息
                    // Red packet topics are tagged with message type 5 before being stored and
                    // forwarded.
                    if(agroaMsg.seatInfo!=null && !TextUtils.isEmpty(agroaMsg.seatInfo.content_type)&&agroaMsg.seatInfo.content_type.equals("red_packet")){
                        agroaMsg.seatInfo.setMsgType(5);
                    }
                    // A positive onlineNum from the server replaces the local tally and resets
                    // onlineIds. Zero keeps the local count.
                    if(agroaMsg.seatInfo!=null&&agroaMsg.seatInfo.onlineNum>0){
                        onlineCount=agroaMsg.seatInfo.onlineNum;
                        if(onlineIds!=null)
                        onlineIds.clear();
                        if(onlineCountText != null){
                            onlineCountText.setText(onlineCount+"人同时在线");
                        }
                    }
                    AgChannelMsgManager.getInstance().addTopicMsg(agroaMsg.seatInfo);
                    LogUtil.debug("topic", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
                    notifySeatChanged(agroaMsg.seatInfo);
                }else if(action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())){  //离开频道
                        // A receive_uid of 0 means the message names the user through user_id
                        // instead.
                        int userId = agroaMsg.receive_uid == 0 ? agroaMsg.user_id : agroaMsg.receive_uid;
                        // Both id fields are compared with the current user's id, so either one
                        // naming this user makes this client leave the room.
                        if(roomController.getUserDetail().getId() == agroaMsg.receive_uid || agroaMsg.user_id == roomController.getUserDetail().getId()){ //如果有人退出的userId是自己，就退出直播
                            sendRoleChange(UserRoleForm.STATE_LEAVE_ROOM);
                            AppController.getInstance().setCurrentRoom(null);
                            leaveRoom(false);
                            if(agroaMsg.use_role>0)
                            Toast.makeText(CpRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
                        } else{   //如果不是自己,就删除掉麦上的人
                            for (int i = 0; i < seats.size(); i++) {
                                // A userId of 0 never clears a seat, so a message with neither id
                                // set leaves every seat alone.
                                if(userId!=0) {
                                    if (seats.get(i).getUser_id() == userId) {
                                        AgroaMsg msg = new AgroaMsg();
                                        msg.seatInfo = seats.get(i);
                                        handleSeatMessage(msg);
                                    }
                                }
                            }
                        }
                    // Decrements happen only while the count is above 1, so leave events never
                    // take the displayed count below 1.
                    if (onlineCount > 1) {
                        if (onlineIds != null && onlineIds.contains(userId)) {
                            onlineIds.remove(userId);
                            onlineCount = onlineCount + onlineIds.size();
                        } else {
                            if (onlineUsers != null) {
                                // 同一用户的离开只减一次在线人数
                                if (!onlineUsers.containsKey("" + userId)) {
                                    onlineUsers.put("" + userId, userId);
                                    onlineCount--;
                                } else {
                                    onlineUsers.remove("" + userId);
                                }
                            }
                        }
                    }
                        if(onlineCountText != null){
                            onlineCountText.setText(onlineCount+"人同时在线");
                        }
                    // Seats are matched on receive_uid here, not on the fallback userId. The
                    // seat's timer, keyed by seat id, is cancelled and removed so no countdown
                    // outlives the cleared code.
                    for(int i=0;i<seats.size();i++){  //重置麦上消息
                        if(seats.get(i).getUser_id()==agroaMsg.receive_uid){
                            if(!TextUtils.isEmpty(seats.get(i).getCode())){
                                seats.get(i).setCode("");
                                if(seatTimers!=null&&seatTimers.get(seats.get(i).getId())!=null){
                                    seatTimers.get(seats.get(i).getId()).cancel();
                                    seatTimers.remove(seats.get(i).getId());
                                }
                                seatAdapter.updateItem(i,seats.get(i));
                            }
                        }
                    }
                }
                else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) { //关闭房间
                    Drawable ic_tips = getResources().getDrawable(
                            R.drawable.icon_liveroom_lock);
                    hintText.setCompoundDrawablesWithIntrinsicBounds(null, null, ic_tips, null);
                    roomLocked=true;
                } else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) { //开启房间
                    hintText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
                    roomLocked=false;
                } else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) { // 修改房间信息
                    // Empty content leaves the stored room name unchanged, but the hint text is
                    // still set to it.
                    if(!TextUtils.isEmpty(agroaMsg.content)){
                        roomInfo.setName(agroaMsg.content);
                    }
                    hintText.setText(agroaMsg.content);
                    // The toast is skipped when the current user's id equals getGiftQuantity().
                    if(roomController.getUserDetail().getId()!=roomController.getGiftQuantity())
                    Toast.makeText(CpRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
                } else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) { // 修改房间描述
                    if(roomController.getUserDetail().getId()!=roomController.getGiftQuantity())
                    Toast.makeText(CpRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
                } else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) { // 礼物
                    GiftNotifyB gift=agroaMsg.gift;
                    // The receive time is stamped on the gift before it is queued.
                    gift.setTimer(System.currentTimeMillis());
                    if(gift.isAllSeat()){
                        gift.setUser_nickname("全麦主播");
                    }
                    // A room_id of 0 counts as the current room. Gifts from other rooms skip the
                    // gift list and are flagged as not from the same room, but they are still
                    // queued for display.
                    if(agroaMsg.room_id==0||agroaMsg.room_id==roomController.getRoomId())
                    AgChannelMsgManager.getInstance().addGiftMsg(gift);
                    else{
                        gift.setSame_room(false);
                    }
                    // The incoming expire_time is in seconds and becomes an absolute millisecond
                    // time, so 30 gives now + 30000. Zero or negative falls back to now + 120000,
                    // which is two minutes.
                    if(gift.getExpire_time()>0){
                        gift.setExpire_time(System.currentTimeMillis()+gift.getExpire_time()*1000);
                    }else{
                        gift.setExpire_time(System.currentTimeMillis()+2*60*1000);
                    }
                    addToGiftQueue(gift);
                } else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) { // 座驾礼物
                    GiftNotifyB gift=agroaMsg.gift;
                    gift.setTimer(System.currentTimeMillis());
                    addToPendingGifts(gift);
                }
                else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) {
                    showClientBanner(agroaMsg);
                    LiveSeatB seatInfo = new LiveSeatB();
                    seatInfo.setMsgType(3);
                    seatInfo.setLiveMsg(agroaMsg.content);
                    notifySeatChanged(seatInfo);
                }
                else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) { // 公屏禁言
                    LiveSeatB seatInfo = agroaMsg.seatInfo;
                    // Only a mute aimed at the current user disables chat and stops music
                    // playback.
                    if (seatInfo != null && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                        chatIcon.setEnabled(false);
                        Toast.makeText(CpRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
                        stopMusicPlayback();
                    }
                }
                else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) { // 公屏解除禁言
                    LiveSeatB seatInfo = agroaMsg.seatInfo;
                    if (seatInfo != null && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                        chatIcon.setEnabled(true);
                        Toast.makeText(CpRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
                    }
                }
                else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) { // 管理员相关
                    // The admin object's user id takes priority over the message's user_id. Type 0
                    // grants or extends manager rights, and any other type revokes them.
                    int userId = agroaMsg.user_id;
                    RManagerB admin = agroaMsg.admin;
                    if(admin!=null){
                        userId=admin.getUser_id();
                    }
                    int type = agroaMsg.adminActionType;
                    if(roomController.getUserDetail().getId() == userId){
                        if(type == 0){
                            roomController.setManagerExpireTime(agroaMsg.admin.getDeadline());
                            // The new deadline is stored before checkManagerExpired() is
                            // consulted. A true result only shows the extension toast. Otherwise
                            // manager mode is enabled and the admin is appended to the list.
                            if(roomController.checkManagerExpired()){
                            	roomController.showToastIfCurrent("您已被房主增加管理员时长");
                            } else {
                                roomController.setManagerEnabled(true);
                                roomController.showToastIfCurrent("您已被房主设置为管理员");
                                roomController.getManagerList().add(agroaMsg.admin);
                            }
                        }else{
                            roomController.showToastIfCurrent("您已被房主取消管理员");
                            roomController.setManagerEnabled(false);
                            // 同步到管理员列表
                            for(int i = 0; i< roomController.getManagerList().size(); i++){
                                if(userId ==  roomController.getManagerList().get(i).getUser_id()){
                                    roomController.getManagerList().remove(i);
                                }
                            }
                        }
                    }else {  //管理员列表更新(没被调对象的情况)
                        if(roomController.getManagerList().size()==0){
                            if (agroaMsg.admin!=null) {
                                roomController.getManagerList().add(agroaMsg.admin);
                            }
                        }else if(roomController!=null&&roomController.getManagerList()!=null){
                            // isin stays true when the user is not in the list. A found entry is
                            // removed and re-appended only for type 0. A new entry is appended
                            // only for type 0 with an admin attached.
                            boolean  isin=true;
                            for(int i = 0; i< roomController.getManagerList().size(); i++){
                                if(roomController.getManagerList().get(i)!=null && roomController.getManagerList().get(i).getUser_id() == userId){
                                    roomController.getManagerList().remove(i);
                                    if(type == 0){
                                        roomController.getManagerList().add(agroaMsg.admin);
                                    }
                                    isin=false;
                                    break;
                                }
                            }
                            if (isin && type == 0 && agroaMsg.admin!=null) {
                                roomController.getManagerList().add(agroaMsg.admin);
                            }
                        }

                    }
                    LogUtil.info("XX", "id:"+userId+"被进行管理员操作:"+type);
                }
                else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {  // 房间主题更换
                    // Missing theme URLs are stored as empty strings, so an old image never
                    // survives a theme change.
                    if(!TextUtils.isEmpty(agroaMsg.title_background_image_url)){
                        roomInfo.setTitle_background_image_url(agroaMsg.title_background_image_url);
                    }else{
                        roomInfo.setTitle_background_image_url("");
                    }
                    if(!TextUtils.isEmpty(agroaMsg.avatar_background_image_url)){
                        roomInfo.setAvatar_background_image_url(agroaMsg.avatar_background_image_url);
                    }else{
                        roomInfo.setAvatar_background_image_url("");
                    }
                    // The small seat background goes through setAgoraChannel, and the seat grid is
                    // redrawn in both branches.
                    if(!TextUtils.isEmpty(agroaMsg.seat_background_image_small_url)){
                        roomController.setAgoraChannel(agroaMsg.seat_background_image_small_url);
                        seatAdapter.notifyDataSetChanged();
                    }else{
                        roomController.setAgoraChannel("");
                        seatAdapter.notifyDataSetChanged();
                    }
                    setRoomBackground(agroaMsg.themeUrl);

                }
                else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
                    // Topic messages are cleared before the new flag is applied.
                    AgChannelMsgManager.getInstance().clearTopicMsg();
                    publicChatLocked = agroaMsg.publicChatLock;
                    String msgStr = null ;
                    // A true flag shows the opened message and is passed unchanged to
                    // setChatEnabled.
                    if (publicChatLocked) {
                        Toast.makeText(CpRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
                        msgStr = "房主打开公屏" ;
                    } else {
                        Toast.makeText(CpRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
                        msgStr = "房主关闭公屏" ;
                    }
                    showLiveMessage(msgStr);
                   setChatEnabled(publicChatLocked);
                }
                else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
                    RoomNotice notice=new RoomNotice();
                    notice.client_url=agroaMsg.client_url;
                    notice.content=agroaMsg.content;
                    notice.expire_time=agroaMsg.expire_time;
                    // Notices are only queued here and carry their own expire_time.
                    noticeQueue.add(notice);

                }else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) { //动画播放

                    int receiveId = agroaMsg.seatInfo.getUser_id();
                    String code = agroaMsg.seatInfo.getCode();
                    String gifUrl = agroaMsg.seatInfo.getGifPicUrl();
                    float duration = agroaMsg.duration;
                    boolean isBySelf=agroaMsg.isBySelf;
                    // isBySelf from the message is kept only when the seat user is the current
                    // user.
                    if(agroaMsg.seatInfo.getUser_id()!=roomController.getUserDetail().getId()){
                        isBySelf=false;
                    }
                    List<Integer> colorNumbers =new ArrayList<>();
                    int[] randomNumbers =null;
                    // Any part that is not a valid integer aborts the whole message: run()
                    // returns, so no animation plays and the report at the end of run() is skipped
                    // too.
                    try {
                        if(agroaMsg.colorRandomNumber != null&&!TextUtils.isEmpty(agroaMsg.colorRandomNumber)){
                            // Colour numbers are underscore separated, so "1_2_3" gives [1,2,3]. A
                            // null or empty string leaves the list empty, and other seats then
                            // keep their previous colours.
                            String[] cstr=agroaMsg.colorRandomNumber.split("_");
                            if(cstr.length>0){
                                for(String item:cstr){
                                    colorNumbers.add(Integer.valueOf(item));
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(agroaMsg.randomNumber)){
                            // An underscore means up to three values go into a fixed array of 3.
                            // Extra parts are dropped and missing ones stay 0, so "4_5" gives
                            // [4,5,0]. Without an underscore the single value is used, so "6"
                            // gives [6].
                            if(agroaMsg.randomNumber.contains("_")){
                                randomNumbers=new int[3];
                                String[] nstr=agroaMsg.randomNumber.split("_");
                                int count = Math.min(nstr.length, randomNumbers.length);
                                for (int i = 0; i < count; i++) {
                                    randomNumbers[i]=Integer.valueOf(nstr[i]);
                                }
                            }else{
                                randomNumbers=new int[1];
                                randomNumbers[0]=Integer.valueOf(agroaMsg.randomNumber);
                            }
                        }
                    } catch (NumberFormatException e) {
                        LogUtil.debug("XX", "invalid number in message: " + e.getMessage());
                        return;
                    }
                    // The receiver id is checked first against getGiftQuantity(), then against
                    // getMicIndex(). The last argument is true only for the first match. Unknown
                    // codes fall back to the GIF URL in a different view for each.
                    if (receiveId == roomController.getGiftQuantity()){ //如果是房主
                            if (code.equals(DICE)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_pumping_number,randomNumbers,code,isBySelf,null,true);
                            }else if(code.equals(PUMPING_NUMBER)){
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_sequence,randomNumbers,code,isBySelf,null,true);
                            } else if (code.equals(SLOT_MACHINE)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_laohuji,randomNumbers,code,isBySelf,colorNumbers,true);
                            } else if(code.equals(MORA)){
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_mora,randomNumbers,code,isBySelf,null,true);
                            } else if (code.equals(FLIPCOIN)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_coins,randomNumbers,code,isBySelf,null,true);
                            } else {
                                entranceGifView.setVisibility(View.VISIBLE);
                                playGifEffect(gifUrl,entranceGifView,duration);
                            }
                    }else if(receiveId == roomController.getMicIndex()){
                            if (code.equals(DICE)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_pumping_number,randomNumbers,code,isBySelf,null,false);
                            }else if(code.equals(PUMPING_NUMBER)){
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_sequence,randomNumbers,code,isBySelf,null,false);
                            } else if (code.equals(SLOT_MACHINE)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_laohuji,randomNumbers,code,isBySelf,colorNumbers,false);
                            }else if(code.equals(MORA)){
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_mora,randomNumbers,code,isBySelf,null,false);
                            }else if (code.equals(FLIPCOIN)) {
                                playSeatEffect(agroaMsg.seatInfo,R.drawable.anim_coins,randomNumbers,code,isBySelf,null,false);
                            } else {
                                bottomGifView.setVisibility(View.VISIBLE);
                                playGifEffect(gifUrl,bottomGifView,duration);
                            }
                    }else{ //如果是其他麦
                        // For other seats the effect state is written onto the first matching
                        // seat. Random numbers and colours overwrite existing values only when
                        // present.
                        for(int i=0;i<seats.size();i++){
                            if(receiveId==seats.get(i).getUser_id()){
                                if(isBySelf){
                                    seats.get(i).setBySelf(true);
                                }
                                seats.get(i).setCode(code);
                                seats.get(i).setGifPicUrl(gifUrl);
                                if(randomNumbers!=null){
                                    seats.get(i).setRandomArrays(randomNumbers);
                                }
                                if(colorNumbers.size()>0){
                                    seats.get(i).setColorRandomNumber(colorNumbers);
                                }
                                seats.get(i).setSegment(agroaMsg.seatInfo.getSegment());
                                seats.get(i).setGifDuration(duration);
                                seatAdapter.updateItem(i,seats.get(i));
                                break;
                            }
                        }
                    }

                } else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue())) {
                    if (agroaMsg.pkInfo.actionType== 1) {

                        // expire_at is in epoch seconds, so the current time is divided by 1000
                        // before comparing. If the previous PK has not expired, its result is
                        // posted before the new PK replaces it.
                        if (pkInfo != null && pkInfo.getExpire_at() > (int) (System.currentTimeMillis() / 1000)) {
                            PkUserB leftUser = pkInfo.getLeft_pk_user();
                            PkUserB rightUser = pkInfo.getRight_pk_user();
                            if (leftUser != null && rightUser != null && leftUser.getNickname() != null) {
                                LiveSeatB seatInfo = new LiveSeatB();
                                String msg = "";
                                if (leftUser.getScore() > rightUser.getScore()) {
                                    msg = "本场PK结果:" + leftUser.getNickname() + "胜利了! PK值 " + leftUser.getScore() + ":" + rightUser.getScore();
                                } else if (leftUser.getScore() < rightUser.getScore()) {
                                    msg = "本场PK结果:" + rightUser.getNickname() + "胜利了! PK值 " + rightUser.getScore() + ":" + leftUser.getScore();
                                } else {
                                    // On a tie, the left user's score is shown on both sides.
                                    msg = "本场PK结果:平局! PK值 " + leftUser.getScore() + ":" + leftUser.getScore();
                                }
                                seatInfo.setMsgType(4);
                                seatInfo.setLiveMsg(msg);
                                notifySeatChanged(seatInfo);

                            }
                        }
                        // The start message is posted only when both PK users are present.
                        LiveSeatB seatInfo = new LiveSeatB();
                        seatInfo.setMsgType(4);
                        if(agroaMsg.pkInfo.getLeft_pk_user() != null && agroaMsg.pkInfo.getRight_pk_user() != null)
                        seatInfo.setLiveMsg("房主发起了" + agroaMsg.pkInfo.getLeft_pk_user().getNickname() + "和" + agroaMsg.pkInfo.getRight_pk_user().getNickname() + "的PK");
                        if(agroaMsg.pkInfo.getLeft_pk_user() != null && agroaMsg.pkInfo.getRight_pk_user() != null)
                        notifySeatChanged(seatInfo);
                        pkInfo = agroaMsg.pkInfo;
                    }

                    // 房主自己记录PK历史
                    if (roomController.getGiftQuantity() == roomController.getUserDetail().getId()) {
                        if (agroaMsg.pkInfo.actionType == 1) {
                            agroaMsg.pkInfo.ishost = true;
                            roomInfo.setPk_history(agroaMsg.pkInfo);

                        }
                    }
                    // Scores from every PK action, not only starts, are copied onto the stored PK
                    // state.
                    if (pkInfo != null) {
                        pkInfo.getLeft_pk_user().setScore(agroaMsg.pkInfo.getLeft_pk_user().getScore());
                        pkInfo.getRight_pk_user().setScore(agroaMsg.pkInfo.getRight_pk_user().getScore());
                    }
                    pkManager.updatePk(agroaMsg.pkInfo);
                } else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) {
                    // 需要播放礼物动画
                    if(rocketView!=null){
                        rocketView.showBoomGift(agroaMsg.boom_gift, false);
                    }
                } else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) {
                    Red_packet rp = agroaMsg.red_packet;
                    // A count above zero shows the red packet entry. Null or a zero count hides
                    // it.
                    if(rp!=null&&rp.num>0){
                        redPacket = rp;
                        redPacketView.setVisibility(View.VISIBLE);
                        redPacketCountText.setText(String.valueOf(rp.num));
                    }else{
                        redPacketView.setVisibility(View.GONE);
                    }

                } else if(action.equals(AgroaMsg.ActionType.HIDDENALLSEAT.getVelue())){
                      updateBottomMargin(agroaMsg.hide_room_seat);
                }

                // This runs after every action branch. It reports only for messages with MSG_FROM
                // 1 and a non-empty reprotAction that are addressed to the current user.
                if (agroaMsg.MSG_FROM == 1 && !TextUtils.isEmpty(agroaMsg.reprotAction) && agroaMsg.webform_receive_uid == roomController.getUserDetail().getId()) {
                    WSManager.instance().reportAction(agroaMsg.user_id, agroaMsg.reprotAction);
                }
            }
        });
    }

    /**
     * Countdown timers are keyed by seat id and are removed when a leaving user's seat code is
     * cleared.
     */
    private SparseArray<CountdownTimer> seatTimers;
    private boolean publicChatLocked;
    SeatAdapter seatAdapter;
    List<LiveSeatB> seats;
    private LinkedList<RoomNotice> noticeQueue;

}
