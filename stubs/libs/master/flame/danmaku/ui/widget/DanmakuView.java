// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster): the view that scrolls bullet messages from right to left.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    /**
     * A fixed scroll time: scrollSpeedFactor is never read here, though the library scales a
     * message's duration by it.
     */
    private static final long DURATION = 3800;
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint stroke = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startTime;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startTime : 0;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            items.add(item);
        }
        if (config != null && config.cacheStufferProxy != null) {
            config.cacheStufferProxy.prepareDrawing(item, true);
        }
        postInvalidate();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        postInvalidate();
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        // The parsed messages are thrown away here, so only messages added later are shown, unlike
        // the library, which shows the parser's messages.
        parser.getDanmakus();
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void start() {
        started = true;
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void release() {
        started = false;
        synchronized (items) {
            items.clear();
        }
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        invalidate();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        long now = getCurrentTime();
        synchronized (items) {
            for (BaseDanmaku item : items) {
                if (item.getTime() <= now && now - item.getTime() < DURATION) {
                    visible.addItem(item);
                }
            }
        }
        return visible;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any release hands every visible message to onDanmakuClick, wherever the touch was, and
        // long presses are never reported; the library passes only the messages under the touch.
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            IDanmakus visible = getCurrentVisibleDanmakus();
            return visible.size() > 0 ? clickListener.onDanmakuClick(visible) : clickListener.onViewClick(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || paused || config == null) {
            return;
        }
        long now = getCurrentTime();
        float top = 0;
        IDanmakus visible = getCurrentVisibleDanmakus();
        for (BaseDanmaku item : ((Danmakus) visible).getItems()) {
            config.cacheStuffer.measure(item, paint, false);
            float left = getWidth() - (getWidth() + item.paintWidth) * (now - item.getTime()) / DURATION;
            config.cacheStuffer.drawBackground(item, canvas, left, top);
            stroke.set(paint); // the outline first, then the text
            stroke.setStyle(TextPaint.Style.STROKE);
            stroke.setStrokeWidth(1.5f);
            config.cacheStuffer.drawStroke(item, String.valueOf(item.text), canvas, left, top, stroke);
            config.cacheStuffer.drawText(item, String.valueOf(item.text), canvas, left, top, paint, false);
            top = (top + item.paintHeight) % Math.max(1, getHeight());
        }
        postInvalidateDelayed(16);
    }
}
