// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster): the source of the first bullet messages.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        return parse();
    }
}
