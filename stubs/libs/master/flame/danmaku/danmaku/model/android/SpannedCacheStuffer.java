// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster): draws styled (spanned) bullet messages.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Styled text (its images and colours) is laid out and drawn whole, without an outline; plain text as BaseCacheStuffer draws it. */
public class SpannedCacheStuffer extends BaseCacheStuffer {
    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        super.measure(danmaku, paint, fromWorkerThread);
        if (danmaku.text instanceof Spanned) {
            danmaku.paintWidth = StaticLayout.getDesiredWidth(danmaku.text, paint) + 2 * danmaku.padding;
        }
    }

    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        if (!(danmaku.text instanceof Spanned)) {
            super.drawStroke(danmaku, lineText, canvas, left, top, paint);
        }
    }

    @Override
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        if (!(danmaku.text instanceof Spanned)) {
            super.drawText(danmaku, lineText, canvas, left, top, paint, fromWorkerThread);
            return;
        }
        StaticLayout layout = new StaticLayout(danmaku.text, paint, (int) Math.ceil(StaticLayout.getDesiredWidth(danmaku.text, paint)),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        layout.draw(canvas);
        canvas.restore();
    }
}
