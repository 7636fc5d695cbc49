// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster): makes bullet messages.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku();
    }
}
