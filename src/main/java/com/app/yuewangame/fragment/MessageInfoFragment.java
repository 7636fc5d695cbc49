/*
 * Wires each entry of the message centre to its screen: chats, fans, notices and calls start their
 * activities directly, while new friends go through the app router with a URL.
 */
package com.app.yuewangame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.controller.ControllerLocator;
import com.app.yuewangame.CallHistoryActivity;
import com.app.yuewangame.ConversationActivity;
import com.app.yuewangame.FansActivity;
import com.app.yuewangame.SysnotifyActivity;
import com.sohu.nuannuan.R;

/**
 * The message centre: private messages, friend requests, fans, system notices and calls.
 */
public class MessageInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_info, container, false);
        open(view, R.id.ll_message_chats, ConversationActivity.class);
        // New friends is opened by URL through the function router, with new=1 as a query
        // parameter, not by activity class.
        view.findViewById(R.id.ll_message_new_friends).setOnClickListener(
                v -> ControllerLocator.getAppController().getFunctionRouter().openUrl("app://friends/new?new=1"));
        open(view, R.id.ll_message_fans, FansActivity.class);
        open(view, R.id.ll_message_notices, SysnotifyActivity.class);
        open(view, R.id.ll_message_calls, CallHistoryActivity.class);
        return view;
    }

    /**
     * Binds the row with the given id to an explicit intent for the activity class, started from
     * this fragment.
     */
    private void open(View view, int id, final Class<? extends Activity> screen) {
        view.findViewById(id).setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
    }
}
