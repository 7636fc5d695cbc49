package com.app.test;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's ringtone (the call screen rings): Robolectric has no sound to open, so getRingtone
 * would answer null; here it answers a ringtone that plays silently.
 */
public final class RingtoneShadows {
    private RingtoneShadows() {
    }

    @Implements(RingtoneManager.class)
    public static class DefaultRingtone {
        @Implementation
        protected static Ringtone getRingtone(Context context, Uri ringtoneUri) {
            return new Ringtone(context, true);
        }
    }

    @Implements(Ringtone.class)
    public static class SilentRingtone {
        private boolean playing;

        @Implementation
        protected void play() {
            playing = true;
        }

        @Implementation
        protected void stop() {
            playing = false;
        }

        @Implementation
        protected boolean isPlaying() {
            return playing;
        }
    }
}
