// Stand-in for android-gif-drawable (pl.droidsonroids.gif): the loop-completed listener.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
