// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster): the play clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
