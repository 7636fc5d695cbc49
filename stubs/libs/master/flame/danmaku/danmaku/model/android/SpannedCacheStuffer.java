// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster): draws styled (spanned) bullet messages.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
