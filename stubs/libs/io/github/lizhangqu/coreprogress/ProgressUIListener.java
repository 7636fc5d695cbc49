// Stand-in for the library coreprogress (io.github.lizhangqu:coreprogress), which is not served:
// only the members the app calls.
package io.github.lizhangqu.coreprogress;

/**
 * Told on the main thread how a transfer progresses and when it is over.
 */
public abstract class ProgressUIListener {
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onUIProgressFinish() {
    }
}
