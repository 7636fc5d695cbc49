// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster): one bullet message.
package master.flame.danmaku.danmaku.model;

import android.util.SparseArray;

public class BaseDanmaku {
    public CharSequence text;
    public int userId;
    public boolean isGuest;
    public int padding;
    public float textSize;
    public int textColor;
    public float paintWidth;
    public float paintHeight;
    private long time;
    private final SparseArray<Object> tags = new SparseArray<>();

    public Object getTag(int key) {
        return tags.get(key);
    }

    public void setTag(int key, Object tag) {
        tags.put(key, tag);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
