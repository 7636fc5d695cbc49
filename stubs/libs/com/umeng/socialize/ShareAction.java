// Stand-in for the Umeng share SDK's ShareAction: there is no other platform here, so share()
// only keeps what was last shared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    /** The last share: its platform and picture. */
    public static SHARE_MEDIA lastPlatform;
    public static UMImage lastImage;
    private SHARE_MEDIA platform;
    private UMImage image;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        lastPlatform = platform;
        lastImage = image;
    }
}
