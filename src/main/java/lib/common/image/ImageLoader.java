package lib.common.image;

import android.widget.ImageView;

import com.app.controller.DataCallback;
import com.app.controller.user.PicassoImageLoader;

import lib.common.image.transform.ImageTransform;

/**
 * Shows an image from the server (or a full address) in an ImageView, with a default picture
 * while it loads (none when the resource given is 0 or -1); the names below are the ones the
 * screens use for the same thing.
 */
public class ImageLoader {
    private final int defaultRes;

    public ImageLoader(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public void displayImage(String url, ImageView view, int res) {
        if (res > 0) {
            PicassoImageLoader.getInstance().displayImage(url, view, true, res, null);
        } else {
            PicassoImageLoader.getInstance().displayWithCallback(url, view, true, null);
        }
    }

    public void displayImage(String url, ImageView view) {
        displayImage(url, view, defaultRes);
    }

    public void displayImageWithCallback(String url, ImageView view, DataCallback<Boolean> callback) {
        if (defaultRes > 0) {
            PicassoImageLoader.getInstance().displayImage(url, view, true, defaultRes, callback);
        } else {
            PicassoImageLoader.getInstance().displayWithCallback(url, view, true, callback);
        }
    }

    public void displayImageNoDefault(String url, ImageView view) {
        displayImage(url, view, 0);
    }

    public void loadImage(String url, ImageView view, int res) {
        displayImage(url, view, res);
    }

    public void loadImage(String url, ImageView view) {
        displayImage(url, view);
    }

    public void display(String url, ImageView view, int res) {
        displayImage(url, view, res);
    }

    public void loadImageWithPlaceholder(String url, ImageView view, int res) {
        displayImage(url, view, res);
    }

    public void showImage(String url, ImageView view) {
        displayImage(url, view);
    }

    public void loadImage(String url, ImageView view, DataCallback<Boolean> callback) {
        displayImageWithCallback(url, view, callback);
    }

    /** With the given corners rounded to the radius. */
    public void displayRoundImage(String url, ImageView view, int radius, ImageTransform cornerType, int res, DataCallback<Boolean> callback) {
        PicassoImageLoader.getInstance().displayTransformed(url, view, radius, cornerType, res, callback);
    }

    /** The same as displayImageWithCallback. */
    public void displayImage(String url, ImageView view, DataCallback<Boolean> callback) {
        displayImageWithCallback(url, view, callback);
    }
}
