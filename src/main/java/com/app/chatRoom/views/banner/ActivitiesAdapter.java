/*
 * All the work happens in the constructor. The picture URLs are gathered in list order, and the
 * banner gets an image loader, a 3000 ms auto-play delay and a tap listener before it is started.
 */
package com.app.chatRoom.views.banner;

import android.content.Context;
import android.widget.ImageView;

import com.app.controller.ControllerLocator;
import com.app.model.protocol.bean.BannerB;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the room's activities into its banner: their pictures turn by themselves; a tap opens the
 * activity's page.
 */
public class ActivitiesAdapter {
    public ActivitiesAdapter(Context context, final List<BannerB> activities, Banner banner) {
        List<String> images = new ArrayList<>();
        for (BannerB activity : activities) {
            images.add(activity.getImage_url());
        }
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is one of the URL strings from images, so the cast holds.
                new lib.common.image.ImageLoader(0).displayImage((String) path, imageView);
            }
        }).setImages(images).setDelayTime(3000).isAutoPlay(true).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The tap position indexes activities directly, because images was built in the
                // same order.
                ControllerLocator.getAppController().openUrl(activities.get(position).getUrl());
            }
        }).start();
    }
}
