/*
 * Shows the ImageInfo list from the extra "extra_image_items" in a ViewPager, one ImageView a
 * page, opening at "selected_image_position". The adapter reads the protected images list on every
 * call. Subclasses can therefore change that list, call notifyDataSetChanged, and get rebuilt
 * pages. showPosition keeps the title in step with the current page.
 */
package com.app.imagePicker.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.sohu.nuannuan.R;

import java.util.ArrayList;

import core.common.picker.bean.ImageInfo;
import lib.common.image.ImageLoader;

/**
 * Shows pictures full size, one a page, starting at "selected_image_position" of
 * "extra_image_items"; the title counts them.
 */
public class ImagePreviewYLActivity extends YWBaseActivity {
    protected ArrayList<ImageInfo> images;
    protected ViewPager pager;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_photo);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_preview);
        super.onCreateContent(savedInstanceState);
        setLeftFinishIcon();
        images = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("extra_image_items");
        // A missing extra gives an empty list, so the pager shows no pages and the title stays
        // empty.
        if (images == null) {
            images = new ArrayList<>();
        }
        pager = findViewById(R.id.viewpager_preview);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh view; destroyItem removes it again, and isViewFromObject
                // uses the view itself as the page's key.
                ImageView image = new ImageView(ImagePreviewYLActivity.this);
                imageLoader.displayImage(images.get(position).path, image, R.drawable.img_default_photo);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Every page counts as changed, so notifyDataSetChanged rebuilds all of them,
                // which removing an entry from images needs.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });
        // The adapter must be set first; ViewPager clamps an index past the end to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("selected_image_position", 0));
        // Sets the title for the opening page without relying on a page-change callback.
        showPosition();
    }

    protected void showPosition() {
        // The pager index counts from 0, so index 2 of five pictures reads "3/5".
        setTitle(images.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + images.size());
    }
}
