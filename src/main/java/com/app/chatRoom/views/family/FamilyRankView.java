/*
 * A clickable text line. showNotice stores the URL, sets the text and makes the view visible, and
 * a tap opens the stored URL through the app controller.
 */
package com.app.chatRoom.views.family;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.controller.ControllerLocator;
import com.app.model.protocol.bean.RankNoticeB;

/**
 * A ranking notice at the top of the room; tapping it opens the ranking's page.
 */
public class FamilyRankView extends TextView {
    private String url;

    public FamilyRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // url is null until showNotice runs, so taps do nothing; passing a null url later
                // turns the tap off again.
                if (url != null) {
                    ControllerLocator.getAppController().openUrl(url);
                }
            }
        });
    }

    public void showNotice(RankNoticeB.ContentInfo info, String url) {
        this.url = url;
        setText(info.content);
        setVisibility(VISIBLE);
    }
}
