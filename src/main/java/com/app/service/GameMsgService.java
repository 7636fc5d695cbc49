/*
 * Turns game websocket messages, read from the "parcel" Parcelable extra, into stored game
 * statuses and re-broadcasts each handled message as "action.game.websorcket.msg". Accept, refuse
 * and cancel set the game named by message_id to "3", "4" and "2". Leave-chat sets each
 * comma-separated id in message_ids to "5", or with no ids only re-broadcasts. Each write inserts
 * a new GameStatusB when the DAO finds none for the id and otherwise updates the stored one.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.controller.ControllerLocator;
import com.app.model.WebSocketMsgForm;
import com.app.model.dao.GameStatusDao;
import com.app.model.protocol.bean.GameStatusB;

public class GameMsgService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or missing extras go straight to the superclass, with nothing stored or
		// broadcast.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		Bundle mBundle = intent.getExtras();
		if (mBundle == null)
			return super.onStartCommand(intent, flags, startId);
		WebSocketMsgForm msgForm = mBundle.getParcelable("parcel");
		int result = super.onStartCommand(intent, flags, startId);

		if (msgForm != null && msgForm.type != null) {
			if (msgForm.type.equals("game_agree")) {// 接受游戏邀请
				// A message without message_id is dropped here: no status is written and no
				// broadcast is sent.
				if (TextUtils.isEmpty(msgForm.message_id))
					return result;
				setChangeGameStatus(msgForm, msgForm.message_id, "3");
			} else if (msgForm.type.equals("game_refuse")) {// 拒绝游戏邀请
				if (TextUtils.isEmpty(msgForm.message_id))
					return result;
				setChangeGameStatus(msgForm, msgForm.message_id, "4");
			} else if (msgForm.type.equals("game_cancel")) {// 取消游戏
				if (TextUtils.isEmpty(msgForm.message_id))
					return result;
				setChangeGameStatus(msgForm, msgForm.message_id, "2");
			} else if (msgForm.type.equals("game_leave_chat")) {// 离开聊天
				if (TextUtils.isEmpty(msgForm.message_ids)) {
					// The incoming intent is reused for the broadcast, keeping its other extras.
					intent.setAction("action.game.websorcket.msg");
					intent.putExtra("parcel", msgForm);
					ControllerLocator.getAppController().sendBroadcast(intent, null);
				} else {
					setChangeGameStatus(msgForm, msgForm.message_ids);
				}
			}
			return super.onStartCommand(intent, flags, startId);
		}
		return result;
	}

	private void setChangeGameStatus(WebSocketMsgForm msgForm, String gameId, String gameStatus) {
		GameStatusB game = new GameStatusB();
		game.setGame_id(gameId);
		// The lookup uses only the game id; a found record is updated in place, so its other
		// fields are kept.
		GameStatusB gameStatusB = GameStatusDao.getInstance().query(game);
		if (GameStatusDao.getInstance().query(game) == null) {
			game.setGame_status(gameStatus);
			GameStatusDao.getInstance().insert(game);
		} else {
			gameStatusB.setGame_status(gameStatus);
			GameStatusDao.getInstance().updata(gameStatusB);
		}
		Intent intent = new Intent();
		intent.setAction("action.game.websorcket.msg");
		intent.putExtra("parcel", msgForm);
		ControllerLocator.getAppController().sendBroadcast(intent, null);
	}

	private void setChangeGameStatus(WebSocketMsgForm msgForm, String gameIdAll) {
		// For "7,8" the loop writes status "5" for both ids and sends one broadcast after the
		// loop.
		String[] gameId = gameIdAll.split(",");
		for (int i = 0; i < gameId.length; i++) {
			GameStatusB game = new GameStatusB();
			game.setGame_id(gameId[i]);
			GameStatusB gameStatusB = GameStatusDao.getInstance().query(game);
			if (GameStatusDao.getInstance().query(game) == null) {
				game.setGame_status("5");
				GameStatusDao.getInstance().insert(game);
			} else {
				gameStatusB.setGame_status("5");
				GameStatusDao.getInstance().updata(gameStatusB);
			}
		}

		Intent intent = new Intent();
		intent.setAction("action.game.websorcket.msg");
		intent.putExtra("parcel", msgForm);
		ControllerLocator.getAppController().sendBroadcast(intent, null);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
