// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster): a set of bullet messages.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    BaseDanmaku last();

    int size();
}
