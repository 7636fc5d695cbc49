/*
 * Detects the soft keyboard by watching the height of the window's visible frame through a global
 * layout listener on the decor view. The first layout pass only records a baseline height. After
 * that, a drop of more than 200 px reports the keyboard as shown and a rise of more than 200 px
 * reports it as hidden, each with the size of the change.
 */
package com.app.yuewangame.game.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘高度监控器
 */
public class KeyboardHeightWatcher {

    /**
     * Zero means no layout has been seen yet. It becomes the baseline on the first callback.
     */
    int lastHeight;
    private OnKeyboardChangeListener listener;
    private View decorView;

    public interface OnKeyboardChangeListener {

        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    /**
     * The watcher is not returned. It stays reachable only through the listener registered on the
     * view tree observer.
     */
    public static void watch(
            Activity activity, OnKeyboardChangeListener listener) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.setKeyboardListener(listener);
    }

    public KeyboardHeightWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        // The layout listener is registered before `watch` sets `listener`, so callbacks in
        // between are handled with a null listener and report nothing.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void setKeyboardListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int currentHeight = r.height();
            if (lastHeight == 0) {
                //初始化, 记录当前高度
                lastHeight = currentHeight;
                return;
            }
            if (lastHeight == currentHeight) {
                // 高度没发生变化
                return;
            }

            // For example, 1800 → 1000 reports shown with 800, and 1000 → 1800 reports hidden with
            // 800. Changes of 200 px or less neither report nor move the baseline, so several
            // small changes can add up against the old height.
            if (lastHeight - currentHeight > 200) {
                //可能是键盘起来,当前可视高度比上一次的可视高度少很多
                if (listener != null) {
                    listener.onKeyboardShown(lastHeight - currentHeight);
                }

                lastHeight = currentHeight;

            } else if (currentHeight - lastHeight > 200) {
                //可能是键盘收起,当前可视高度比上一次的可视高度多很多
                if (listener != null) {
                    listener.onKeyboardHidden(currentHeight - lastHeight);
                }

                lastHeight = currentHeight;
            }

        }
    };
}
