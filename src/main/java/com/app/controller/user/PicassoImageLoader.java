/*
 * Loads images into ImageViews and bitmaps through one Picasso instance, and blurs bitmaps.
 * initPicasso builds Picasso with RGB_565 bitmaps and a shared OkHttp client with 20-second
 * timeouts. Most methods need that done first; only the five-argument displayImage and
 * displayWithCallback build it on demand from the RuntimeData context. Network methods turn the
 * path into a full URL with RuntimeData.getURL, wrap an optional DataCallback<Boolean> as a
 * Picasso callback reporting true or false, and then choose placeholder, cache policy and
 * transformation. blurBitmap uses RenderScript on newer platforms and a two-pass Java stack blur
 * otherwise.
 */
package com.app.controller.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.widget.ImageView;

import app.image.transform.CornerTransformation;
import app.image.transform.RadiusTransformation;
import app.image.transform.RoundTransformation;
import com.app.controller.DataCallback;
import com.app.controller.ImageLoader;
import com.app.model.RuntimeData;
import com.app.util.LogUtil;
import com.app.util.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.concurrent.TimeUnit;

import lib.common.image.transform.ImageTransform;
import okhttp3.OkHttpClient;

public class PicassoImageLoader implements ImageLoader {

    /**
     * Built once and reused by every Picasso instance that initPicasso creates.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Null until initPicasso runs with a non-null context.
     */
    private Picasso picasso = null;
    private Context context = null;
    /**
     * Overwritten by every getInstanceWithPlaceholder call, and getInstance sets it back to -1;
     * only displayImage(path, view) reads it.
     */
    private static int defaultResId = -1;
    private static PicassoImageLoader instance = null;

    public static synchronized PicassoImageLoader getInstance() {
        return getInstanceWithPlaceholder(-1);
    }

    public static synchronized PicassoImageLoader getInstanceWithPlaceholder(int resId) {
        if (instance == null) {
            instance = new PicassoImageLoader();
        }
        defaultResId = resId;
        return instance;
    }

    /**
     * The context is stored even when null, but in that case no Picasso is built and any earlier
     * one stays.
     */
    public void initPicasso(Context context) {
        this.context = context;
        if (context == null) {
            return;
        }
        Picasso.Builder builder = new Picasso.Builder(context);
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
        builder.defaultBitmapConfig(Bitmap.Config.RGB_565);
        builder.downloader(new OkHttpDownloader(getOkHttpClient()));
        this.picasso = builder.build();
    }

    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            builder.readTimeout(20000, timeUnit)
                    .writeTimeout(20000, timeUnit)
                    .connectTimeout(20000, timeUnit);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    @Override
    public void loadBitmap(String path, final DataCallback<Bitmap> dataCallback) {
        String url = RuntimeData.getInstance().getURL(path);
        this.picasso.load(url).into(new Target() {
            @Override
            public void onBitmapFailed(Exception e, Drawable drawable) {
                dataCallback.dataCallback(null);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                dataCallback.dataCallback(bitmap);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }
        });
    }

    @Override
    public void displayImage(String path, ImageView imageView, boolean useCache, int resId, DataCallback<Boolean> dataCallback) {
        String url = RuntimeData.getInstance().getURL(path);
        LogUtil.debug("displayImage", path);
        // Without a DataCallback the Picasso callback is null, and the load runs with no
        // notification.
        com.squareup.picasso.Callback callback = dataCallback != null ? new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                LogUtil.debug("displayImage", "onSuccess");
                dataCallback.dataCallback(true);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.debug("displayImage", "onError");
                dataCallback.dataCallback(false);
            }
        } : null;
        if (this.picasso==null){
            initPicasso(RuntimeData.getInstance().getContext());
        }
        // With useCache and a non-null URL, Picasso's normal memory and HTTP caching apply.
        // Otherwise a non-empty URL loads with NO_CACHE and NO_STORE on both, so it is neither
        // read from nor written to either cache. When neither case holds, nothing loads and the
        // callback never fires.
        if (useCache && url != null) {
            this.picasso.load(url).placeholder(resId).noFade().into(imageView, callback);
        } else if (!TextUtils.isEmpty(url)) {
            Picasso picasso = this.picasso;
            if (picasso != null) {
                picasso.load(url).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(resId).noFade().into(imageView, callback);
            }
        }
    }

    @Override
    public void clearImage(String path, ImageView imageView) {
        // Loads the path as a local file, not a URL, and applies RoundTransformation.
        this.picasso.load(new File(path)).transform(new RoundTransformation()).into(imageView);
    }

    @Override
    public void displayRounded(String path, ImageView imageView, int resId, DataCallback<Boolean> dataCallback) {
        String url = RuntimeData.getInstance().getURL(path);
        com.squareup.picasso.Callback callback = dataCallback != null ? new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                dataCallback.dataCallback(true);
            }

            @Override
            public void onError(Exception e) {
                dataCallback.dataCallback(false);
            }
        } : null;
        // Picasso rejects 0 as a placeholder resource id, so here and in displayTransformed 0
        // means no placeholder.
        if (resId == 0) {
            this.picasso.load(url).transform(new RoundTransformation()).into(imageView, callback);
        } else {
            this.picasso.load(url).placeholder(resId).transform(new RoundTransformation()).into(imageView, callback);
        }
    }

    @Override
    public void displaySized(String path, ImageView imageView, int resId, int radius, DataCallback<Boolean> dataCallback) {
        String url = RuntimeData.getInstance().getURL(path);
        com.squareup.picasso.Callback callback = dataCallback != null ? new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                dataCallback.dataCallback(true);
            }

            @Override
            public void onError(Exception e) {
                dataCallback.dataCallback(false);
            }
        } : null;
        // Always bypasses both memory and HTTP cache, and applies RadiusTransformation with the
        // given radius.
        this.picasso.load(url).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(resId).noFade().transform(new RadiusTransformation(radius)).into(imageView, callback);
    }

    @Override
    public void displayTransformed(String path, ImageView imageView, int radius, ImageTransform cornerType, int resId, DataCallback<Boolean> dataCallback) {
        String url = RuntimeData.getInstance().getURL(path);
        com.squareup.picasso.Callback callback = dataCallback != null ? new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                dataCallback.dataCallback(true);
            }

            @Override
            public void onError(Exception e) {
                dataCallback.dataCallback(false);
            }
        } : null;
        if (resId == 0) {
            this.picasso.load(url).transform(new CornerTransformation(radius, cornerType)).into(imageView, callback);
        } else {
            this.picasso.load(url).transform(new CornerTransformation(radius, cornerType)).placeholder(resId).into(imageView, callback);
        }
    }

    @Override
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        // ScriptIntrinsicBlur exists from API 17, so newer platforms use RenderScript and older
        // ones the Java version.
        if (Build.VERSION.SDK_INT > 16) {
            return blurWithRenderScript(context, bitmap, radius);
        }
        return blurWithJava(context, bitmap, radius);
    }

    @SuppressLint({"NewApi"})
    private Bitmap blurWithRenderScript(Context context, Bitmap original, int radius) {
        // The blur is written into a mutable copy, so the input bitmap is left unchanged.
        Bitmap blurredBitmap = original.copy(original.getConfig(), true);
        RenderScript renderScript = RenderScript.create(context);
        Allocation smallBitmap = Allocation.createFromBitmap(renderScript, original, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(renderScript, smallBitmap.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25; the Java path has no upper
        // limit.
        blur.setRadius((float) radius);
        blur.setInput(smallBitmap);
        blur.forEach(output);
        output.copyTo(blurredBitmap);
        return blurredBitmap;
    }

    private Bitmap blurWithJava(Context context, Bitmap bitmap, int radius) {
        // A radius below 1 returns null rather than an unblurred copy.
        if (radius < 1) {
            return null;
        }
        Bitmap blurredBitmap = bitmap.copy(bitmap.getConfig(), true);
        int width = blurredBitmap.getWidth();
        int height = blurredBitmap.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        blurredBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int div = radius + radius + 1;
        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        // Caches the clamped position of the pixel that enters the window. It is filled on the
        // first row, or the first column in the vertical pass, and reused, so it needs max(width,
        // height) entries.
        int[] edges = new int[Math.max(width, height)];
        // A pixel k steps from the centre has weight r+1-|k|, so the weights sum to (r+1)^2 =
        // divSum; for r=2, div=5 and the weights 1,2,3,2,1 sum to 9 = 3*3.
        int halfDiv = (div + 1) >> 1;
        int divSum = halfDiv * halfDiv;
        int tableSize = divSum * 256;
        // divTable[s] = s / divSum turns a weighted sum into an average without a division per
        // pixel. Sums reach at most 255*divSum, which the 256*divSum entries cover. For r=2, a
        // window of all 200s sums to 1800, which maps to 200.
        int[] divTable = new int[tableSize];
        for (int k = 0; k < tableSize; k++) {
            divTable[k] = k / divSum;
        }
        // ring buffer holding the RGB values inside the blur window
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
        int weightBase = radius + 1;
        // rowIndex walks the channel arrays one pixel at a time; rowOffset is the start of the
        // current row in pixels.
        int rowIndex = 0;
        int rowOffset = 0;
        // horizontal pass
        for (int y = 0; y < height; y++) {
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redSum = 0;
            // Fills the window for x=0. Positions left of the image clamp to pixel 0 and right of
            // it to maxX, so edge pixels repeat. The out sums hold the centre and left half; the
            // in sums hold the right half.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[rowIndex + Math.min(maxX, Math.max(k, 0))];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = weightBase - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            // Marks the slot holding the window centre.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[rowIndex] = divTable[redSum];
                greens[rowIndex] = divTable[greenSum];
                blues[rowIndex] = divTable[blueSum];
                // Moving one step right lowers by one the weight of each pixel in the centre and
                // left half, which subtracting the out sums does; adding the in sums below raises
                // the right half by one.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                // The oldest slot lies r positions behind the centre; adding div keeps the index
                // non-negative, e.g. r=2 with stackPointer 2 gives slot 0.
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (y == 0) {
                    // The same for every row, so it is computed only on y == 0; e.g. width 10,
                    // r=2, x=8 gives min(11, 9) = 9.
                    edges[x] = Math.min(x + radius + 1, maxX);
                }
                int pixel = pixels[rowOffset + edges[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                // The new centre slot moves from the in sums to the out sums.
                entry = stack[stackPointer % div];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                rowIndex++;
            }
            rowOffset += width;
        }
        // vertical pass
        for (int x = 0; x < width; x++) {
            int k = -radius;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int offset = k * width;
            int redSum = 0;
            int greenSum = 0;
            for (; k <= radius; k++) {
                // offset is row*width. max(0, offset) clamps rows above the top to row 0, and
                // offset stops growing once k reaches maxY, so rows past the bottom repeat the
                // last one. E.g. with height 2 and r=3, k from -3 to 0 reads row 0, and k from 1
                // to 3 reads row 1.
                int index = Math.max(0, offset) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = weightBase - Math.abs(k);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (k < maxY) {
                    offset += width;
                }
            }
            int stackPointer = radius;
            int position = x;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha byte and replaces only RGB with the averaged values, so
                // transparency is not blurred.
                pixels[position] = pixels[position] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (x == 0) {
                    // Start offset of row y+r+1, clamped to the last row; it is computed on the
                    // first column and reused.
                    edges[y] = Math.min(y + weightBase, maxY) * width;
                }
                int index = edges[y] + x;
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                position += width;
            }
        }
        blurredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurredBitmap;
    }

    @Override
    public Bitmap loadLocalBitmap(String path) {
        try {
            // get() loads synchronously, and Picasso refuses to run it on the main thread. The
            // path is used as given, without getURL; an IOException is logged and null is
            // returned.
            return this.picasso.load(path).get();
        } catch (IOException e) {
            LogUtil.error(e.getMessage());
            return null;
        }
    }

    @Override
    public void displayWithCallback(String url, ImageView imageView, boolean useCache, DataCallback<Boolean> callback) {
        // Works like the five-argument displayImage without a placeholder; when useCache is false
        // or the URL is null, the no-cache branch runs.
        String formattedUrl = RuntimeData.getInstance().getURL(url);

        // 1. 构造回调
        com.squareup.picasso.Callback picassoCallback = null;
        if (callback != null) {
            picassoCallback = new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    callback.dataCallback(true);
                }

                @Override
                public void onError(Exception e) {
                    callback.dataCallback(false);
                }
            };
        }

        if (this.picasso==null){
            initPicasso(RuntimeData.getInstance().getContext());
        }

        // 2. 执行加载
        if (useCache && formattedUrl != null) {
            this.picasso.load(formattedUrl).noFade().into(imageView, picassoCallback);
        } else {
            // 不使用网络缓存也不使用本地缓存
            this.picasso.load(formattedUrl)
                    .networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, com.squareup.picasso.NetworkPolicy.NO_STORE)
                    .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE)
                    .noFade()
                    .into(imageView, picassoCallback);
        }
    }

    @Override
    public void displayCached(String path, ImageView imageView, boolean useCache) {

        // Same as displayWithCallback, with no completion notification.
        displayWithCallback(path, imageView, useCache, null);

    }

    @Override
    public void displayImage(String path, ImageView imageView) {
        // A null path shows defaultResId; any other path is loaded as a local file.
        if(path==null){
            this.picasso.load(defaultResId).into(imageView);

        }else {
            this.picasso.load(new File(path)).into(imageView);
        }
    }
}
