/*
 * Keeps one websocket for the current session and routes incoming notices. Every instance() call
 * runs connect(), which reopens the socket when the session id changed or the last socket closed,
 * and skips connecting when the session is empty. Text frames are parsed with Gson on OkHttp's
 * thread and then posted to the main thread. There, broadcast() starts GameMsgService for game_
 * types or sends a local broadcast named after the action. exitRoomReport and reportAction build
 * JSON messages, which send() drops while no socket is open.
 */
package com.app.websocket;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.model.RuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's websocket to the server (/ws, with the session): the server's notices go to the
 * screens as local broadcasts ("websocket exit_room", "websocket game_start_or_over",
 * "continuous_send_gift_notice", "match_notice", the others "websocket_normal") with the notice in the "parcel"
 * extra; the room's reports go back to the server.
 */
public class WSManager {
    private static WSManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private WebSocket socket;
    /**
     * The session id the current socket was opened with. connect compares it to spot a change of
     * session.
     */
    private String sid;

    public static synchronized WSManager instance() {
        if (instance == null) {
            instance = new WSManager();
        }
        instance.connect();
        return instance;
    }

    /** Connects with the current session, again when the session changed or the socket closed. */
    private synchronized void connect() {
        String current = RuntimeData.getInstance().getSid();
        // With the same session and a live socket there is nothing to do. closed() clears socket
        // after a failure or close, so the next instance() call reconnects.
        if (socket != null && current.equals(sid)) {
            return;
        }
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
        sid = current;
        if (sid.isEmpty()) {
            return; // no session: no notices
        }
        String url = RuntimeData.getInstance().getAppConfig().ws + "/ws?sid=" + sid;
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                final WebSocketMsgForm form = gson.fromJson(text, WebSocketMsgForm.class);
                // The broadcast and the service start happen on the main thread, not on OkHttp's
                // thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        broadcast(form);
                    }
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.error("WSManager", "websocket: " + t);
                closed(webSocket);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(webSocket);
            }
        });
    }

    private synchronized void closed(WebSocket webSocket) {
        // The field is cleared only when the closing socket is the current one. A late close of a
        // replaced socket therefore leaves the newer connection in place.
        if (socket == webSocket) {
            socket = null;
        }
    }

    private void broadcast(WebSocketMsgForm form) {
        // The type is checked before the action, so a game_ type wins even when its action matches
        // one of the names below.
        if (form.type != null && form.type.startsWith("game_")) { // game invitation statuses: GameMsgService keeps them
            android.content.Context context = RuntimeData.getInstance().getContext();
            context.startService(new Intent(context, com.app.service.GameMsgService.class).putExtra("parcel", form));
            return;
        }
        String action;
        if ("exit_room".equals(form.action)) {
            action = "websocket exit_room";
        } else if ("game_start".equals(form.action) || "game_over".equals(form.action)) {
            action = "websocket game_start_or_over";
        } else if ("continuous_send_gift".equals(form.action)) {
            action = "continuous_send_gift_notice";
        } else if ("match_notice".equals(form.action)) {
            action = "match_notice";
        } else {
            action = "websocket_normal";
        }
        Intent intent = new Intent(action);
        intent.putExtra("parcel", form);
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * This shares the lock with connect and closed, so socket is read consistently. While socket
     * is null the message is dropped, not queued.
     */
    private synchronized void send(JsonObject message) {
        if (socket != null) {
            socket.send(message.toString());
        }
    }

    /** The user left the room roomId. */
    public void exitRoomReport(int roomId) {
        JsonObject message = new JsonObject();
        message.addProperty("action", "exit_room_report");
        message.addProperty("room_id", roomId);
        send(message);
    }

    /** The notice of action about userId reached this user's room. */
    public void reportAction(int userId, String action) {
        JsonObject message = new JsonObject();
        message.addProperty("action", "report");
        message.addProperty("user_id", userId);
        message.addProperty("report_action", action);
        send(message);
    }
}
