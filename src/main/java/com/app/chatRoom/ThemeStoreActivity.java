/*
 * Lets a room pick a theme. On creation it fetches the room's themes and lists their names, and a
 * tap sends the chosen theme's id with the room id to the server. On success it sends a ROOMTHEME
 * message with the image url from the answer to the form's channel_name, sets RESULT_OK and
 * closes, so the caller that started it for a result can react. Any failure shows a toast and
 * leaves the store open.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ThemeB;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The room theme store (opened from the CP room for a result): the room's themes; a tapped theme is
 * put on the room, told to the room's channel (ROOMTHEME) and the store closes with RESULT_OK, on
 * which the room reloads its themes.
 */
public class ThemeStoreActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_theme_store);
        super.onCreateContent(savedInstanceState);
        setTitle("主题商店");
        setLeftFinishIcon();
        final UserForm form = (UserForm) getParam();
        final ListView list = findViewById(R.id.list_themes);
        AppControllerFacade.getFormController().fetchRoomThemes(form.room_id, new DataCallback<ThemeP>() {
            @Override
            public void dataCallback(ThemeP p) {
                if (p == null || !p.isErrorNone()) {
                    showToast(p == null ? "网络异常" : p.getError_reason());
                    return;
                }
                // A null theme list becomes an empty one, so the loop and the adapter get zero
                // rows instead of failing.
                final List<ThemeB> themes = p.getRoom_themes() == null ? new ArrayList<ThemeB>() : p.getRoom_themes();
                List<String> names = new ArrayList<>();
                // Names are added in the themes' order, so a row position indexes the same theme
                // in themes.
                for (ThemeB theme : themes) names.add(theme.getName());
                list.setAdapter(new ArrayAdapter<>(ThemeStoreActivity.this, R.layout.item_theme_store, names));
                // The listener is set inside the callback because it uses this answer's themes
                // list; before the answer there is no adapter, so there are no rows to tap.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        putTheme(form, themes.get(position));
                    }
                });
            }
        });
    }

    private void putTheme(final UserForm form, ThemeB theme) {
        // The server gets the room id and the theme id, and its answer, not the tapped theme,
        // supplies the image url sent to the room.
        AppControllerFacade.getFormController().fetchCommonsPair(form.room_id, theme.getId(), new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP p) {
                if (p == null || !p.isErrorNone()) {
                    showToast(p == null ? "网络异常" : p.getError_reason());
                    return;
                }
                AgroaMsg message = new AgroaMsg();
                message.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
                message.themeUrl = p.getTheme_image_url();
                AgoraHelper.getInstance().sendChannelMessage(form.channel_name, new Gson().toJson(message));
                // RESULT_OK is set only on success, so a back press leaves the default result and
                // the caller does not react.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
