/*
 * Measures the cover with the same rule as AllScreenVideoView, so both real dimensions must be set
 * here with the same values as on the video view for the two to match.
 */
package com.app.yuewangame.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The video's cover: sized as AllScreenVideoView sizes the video, so the two line up. */
public class ChangeSizeImageView extends AppCompatImageView {
    private int videoRealW;
    private int videoRealH;

    public ChangeSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoRealW(int videoRealW) { this.videoRealW = videoRealW; }

    public void setVideoRealH(int videoRealH) { this.videoRealH = videoRealH; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Until both dimensions are positive the height stays as the spec gives; with them, width
        // 720 and a 640x480 video give 720*480/640 = 540.
        if (videoRealW > 0 && videoRealH > 0) {
            height = width * videoRealH / videoRealW;
        }
        setMeasuredDimension(width, height);
    }
}
