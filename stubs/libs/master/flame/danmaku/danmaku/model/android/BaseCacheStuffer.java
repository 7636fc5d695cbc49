// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster): measures and draws a bullet message.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    /**
     * Measures the text as one line, where the library splits it at line breaks.
     */
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        paint.setTextSize(danmaku.textSize);
        danmaku.paintWidth = paint.measureText(String.valueOf(danmaku.text)) + 2 * danmaku.padding;
        danmaku.paintHeight = paint.getFontSpacing() + 2 * danmaku.padding;
    }

    /** The text's outline, drawn before the text (paint: the stroke's). */
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left + danmaku.padding, top + danmaku.padding - paint.ascent(), paint);
    }

    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        canvas.drawText(lineText, left + danmaku.padding, top + danmaku.padding - paint.ascent(), paint);
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }
}
