/*
 * Shows a scrolling barrage of comments, each a caption made of a round avatar, a colour-tinted
 * nickname and the message text. The constructor converts the sizes to pixels and builds the
 * engine context, and `setDanmakuView` then wires the callbacks and prepares the view. Only after
 * that can `addBarrage` or `addBarrages` queue items, each with a placeholder avatar. When the
 * engine prepares an item that still carries an avatar URL tag, `spanFilter` posts it to
 * `messageHandler`. The handler loads the real image with Glide, rebuilds the caption and
 * invalidates the item. `listener` is told about clicks and when the screen has emptied.
 */
package com.app.yuewangame.game.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.app.hx.R;
import com.app.model.protocol.bean.BarragesB;
import com.app.util.LogUtil;
import app.core.util.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import lib.common.image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmuController {

    /**
     * The gap between consecutive items of one batch. Item i is scheduled at i × 300 ms after the
     * current time.
     */
    private static final long ITEM_DELAY_MS = 300L;
    private static final int NO_INDEX = -1;
    private static final String TAG = "DanmuControl";


    public interface DanmuListener {
        void onDanmakuClick(BaseDanmaku danmaku);

        void onEmpty();
    }

    private String[] colors = new String[]{"#52AEFF", "#FF3DA4", "#FF8218"};

    // 头像的宽度和高度
    private int avatarWidth = 25;
    private int avatarHeight = 25;
    private float textSize = 13;
    private int rowGap = 20;
    private int paddingTop = 16;
    private int cornerRadius = 18;
    private int paddingLeft = 18;

    private Context context;
    private ImageLoader dataSource;
    private DanmuListener listener;

    private IDanmakuView danmakuView;
    private DanmakuContext danmakuContext;

    /**
     * `prepareDrawing` may run on a worker thread, so the avatar request is handed to the
     * main-looper handler instead of being started here.
     */
    private BaseCacheStuffer.Proxy spanFilter = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmu, boolean from_worker_thread) {
            // Tag 1001 holds the avatar URL. The handler clears it after a successful load, so
            // later preparations of the same item do not request the image again.
            if (danmu.getTag(1001) != null) {  //找到一个弹幕，如果有头像，就请求头像
                Message msg = Message.obtain();
                msg.obj = danmu;
                messageHandler.sendMessage(msg);
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmu) {
            // Spanned captions hold an image span and its bitmap drawable. Replacing the text with
            // an empty string when the engine releases the item drops those references.
            if (danmu.text instanceof Spanned) {
                danmu.text = "";
            }
        }
    };

    public DanmuController(Context context, ImageLoader imageLoader, DanmuListener listener) {
        this.context = context;
        this.dataSource = imageLoader;
        this.listener = listener;
        loadDimensions(context);
        initEngine();

    }

    private void loadDimensions(Context context) {
        avatarWidth = DisplayUtil.dp2px(context, avatarHeight);
        avatarHeight = DisplayUtil.dp2px(context, avatarHeight);
        rowGap = DisplayUtil.dp2px(context, rowGap);
        paddingTop = DisplayUtil.dp2px(context, paddingTop);
        cornerRadius = DisplayUtil.dp2px(context, cornerRadius);
        textSize = DisplayUtil.sp2px(context, textSize);
        paddingLeft = DisplayUtil.dp2px(context, paddingLeft);
    }

    /**
     * Must run after `setDanmakuView`, because it reads the view's current time and adds to it. If
     * the placeholder resource cannot be decoded, the barrage is skipped.
     */
    public void addBarrage(BarragesB barrage, int index) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar_default_round);
        if (bitmap != null) {
            BaseDanmaku danmu = danmakuContext.mDanmakuFactory.createDanmaku(1);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Scales the placeholder to exactly `avatarWidth` × `avatarHeight`, whatever its
            // aspect ratio.
            matrix.postScale(((float) avatarWidth) / width, ((float) avatarHeight) / height);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            CircleAvatarDrawable drawable = new CircleAvatarDrawable(context, bitmap, danmu.isGuest);
            drawable.setBounds(0, 0, avatarWidth, avatarHeight);
            danmu.text = buildCaption(drawable, barrage.getNickname(), barrage.getContent());
            danmu.userId = barrage.getUser_id();
            // Tags 1001–1003 keep the URL, nickname and content, so the handler can rebuild the
            // same caption once the real avatar arrives.
            danmu.setTag(1001, barrage.getAvatar_small_url());
            danmu.setTag(1002, barrage.getNickname());
            danmu.setTag(1003, barrage.getContent());
            danmu.padding = rowGap;
            // Staggers a batch by position. Index 3 appears 900 ms after the current view time.
            danmu.setTime(danmakuView.getCurrentTime() + index * ITEM_DELAY_MS);
            danmu.textSize = textSize;
            danmu.textColor = 0;
            danmakuView.addDanmaku(danmu);
        }
    }

    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final BaseDanmaku danmaku = (BaseDanmaku) msg.obj;
            // The target keeps a reference to the danmaku, and the caption is rebuilt on the main
            // thread when the bitmap is ready.
            Glide.with(context).asBitmap().load((String) danmaku.getTag(1001)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.postScale(((float) avatarWidth) / width, ((float) avatarHeight) / height);
                        Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                        CircleAvatarDrawable drawable = new CircleAvatarDrawable(context, bitmap, danmaku.isGuest);
                        drawable.setBounds(0, 0, avatarWidth, avatarHeight);
                        // `buildCaption` picks the nickname colour at random again, so the colour
                        // can differ from the placeholder caption.
                        SpannableStringBuilder builder = buildCaption(drawable, (String) danmaku.getTag(1002), (String) danmaku.getTag(1003));
                        danmaku.text = builder;
                        danmaku.setTag(1001, null);
                        danmaku.setTag(1002, null);
                        danmaku.setTag(1003, null);
                        if (danmakuView != null) {
                            LogUtil.log("bitmap", danmaku.text.toString());
                            // The view may already have been released, so redrawing only happens
                            // while it is set.
                            danmakuView.invalidateDanmaku(danmaku, false);
                        }
                    }
                }
            });
            super.handleMessage(msg);
        }
    };

    /**
     * Scales a resource to the avatar size the same way `addBarrage` does, and returns null when
     * decoding fails.
     */
    private Bitmap decodeScaledBitmap(int avatarRes) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), avatarRes);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) avatarWidth) / width, ((float) avatarHeight) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private SpannableStringBuilder buildCaption(Drawable avatar, String nickname, String content) {

        // The six characters of "bitmap" only reserve text positions 0–6 for the image span. They
        // are never drawn as text.
        SpannableStringBuilder spannable = new SpannableStringBuilder("bitmap");

        CenteredImageSpan imageSpan = new CenteredImageSpan(avatar);
        spannable.setSpan(imageSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(nickname)) {
            spannable.append(" ");
            // Nicknames longer than 5 characters are cut to 5 plus "...". For example, "ABCDEFG"
            // becomes "ABCDE...".
            if (nickname.length() > 5) {
                nickname = nickname.substring(0, 5) + "...";
            }
            spannable.append(nickname.trim()).append("：");

            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(Color.parseColor(colors[new Random().nextInt(3)]));
            // The colour starts after the placeholder and the space at index 6. With "ABCDE..."
            // the span covers 7 to 16, which includes the full-width colon.
            int start = 6 + 1;
            // 昵称和冒号一起着色
            int end = spannable.length();
            spannable.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(content)) {
            spannable.append(content.trim());
        }

        return spannable;
    }


    /**
     * 初始化弹幕配置
     */
    private void initEngine() {

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Key 1 is also the type passed to `createDanmaku` in `addBarrage`.
        maxLinesPair.put(1, 10); // 滚动弹幕最大显示10行
        // 设置防弹幕重叠

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuContext = DanmakuContext.create();
        // The custom stuffer draws the rounded background, and `spanFilter` is attached as its
        // proxy so prepare/release events reach this class.
        danmakuContext
                .setDanmakuStyle(0)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(2.5f)
                .setScaleTextSize(1.0f)
                .setCacheStuffer(new RoundBackgroundStyle(), spanFilter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

    }

    /**
     * Measures and draws Spanned captions through the parent class, adds a white rounded box
     * behind each item and draws no text stroke.
     */
    private class RoundBackgroundStyle extends SpannedCacheStuffer {

        /**
         * A single paint reused for every background, so no allocation happens per frame.
         */
        final Paint c = new Paint();

        @Override
        public void measure(BaseDanmaku danmu, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmu, paint, fromWorkerThread);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }

        @Override
        public void drawBackground(BaseDanmaku danmu, Canvas canvas, float left, float top) {
            // 白色圆角背景
            c.setAntiAlias(true);
            c.setColor(Color.WHITE);

            // Uses the converted pixel values. The box is inset by `paddingLeft` and `paddingTop`
            // from the left and top. On the right and bottom it is inset by `paddingTop` minus 10
            // and minus 6 px.
            canvas.drawRoundRect(new RectF(left + paddingLeft, top + paddingTop,
                    left + danmu.paintWidth - paddingTop + 10,
                    top + danmu.paintHeight - paddingTop + 6), cornerRadius, cornerRadius, c);
        }

    }

    private void setupCallbacks() {
        if (danmakuView != null) {
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // Playback starts only once the engine reports it is ready, so items added
                    // before that wait.
                    danmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer danmakuTimer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmu) {

                }

                @Override
                public void drawingFinished() {
                    // Reports an empty screen each time the engine says drawing has finished.
                    listener.onEmpty();
                }
            });

        }

        danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                // When several items overlap the touch point, the last in the collection is
                // reported.
                BaseDanmaku d = danmakus.last();
                if (d != null) {
                    listener.onDanmakuClick(d);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }
        });
        // The parser returns an empty collection, so the view starts with nothing and every item
        // comes from `addDanmaku`.
        danmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }

        }, danmakuContext);
        danmakuView.enableDanmakuDrawingCache(true);
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        setupCallbacks();
    }

    // 发送的弹幕
    public void addBarrages(final List<BarragesB> barrages) {


        // Decoding and scaling happen off the caller's thread. The index passed in is the list
        // position, which sets each item's delay.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < barrages.size(); i++) {
                    BarragesB barrage = barrages.get(i);
                    addBarrage(barrage, i);
                }
            }
        }).start();
    }

    public void release() {
        if (danmakuView != null) {
            danmakuView.release();
            // Clearing the field turns the later `resume`, `pause`, `hide`, `show` and
            // `notifyIfEmpty` calls into no-ops.
            danmakuView = null;
        }
    }

    public void resume() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    public void pause() {
        // Pausing and hiding are only done on a prepared view.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void notifyIfEmpty() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits one second so items just added have a chance to appear before
                    // emptiness is checked.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reads the field once, so a concurrent `release` cannot change it between the
                // null check and the size check. `onEmpty` is then called on this background
                // thread.
                IDanmakuView view = danmakuView;
                if (view != null && view.getCurrentVisibleDanmakus().size() == 0) {
                    listener.onEmpty();
                }
            }
        }).start();
    }


    public void hideDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.hide();
        }
    }

    public void showDanmaku() {
        if (danmakuView != null) {
            danmakuView.show();
        }
    }

}
