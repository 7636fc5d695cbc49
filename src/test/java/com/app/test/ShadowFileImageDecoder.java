package com.app.test;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes a picture read from a file descriptor (ImageView.setImageURI of a file): Robolectric's
 * ImageDecoder shadow lacks Android 15's nCreate(FileDescriptor, long, boolean, Source), so the
 * picture is read and decoded from its bytes. Only in the default graphics mode: the NATIVE mode's
 * own decoder reads files and resource images itself.
 */
@Implements(value = ImageDecoder.class, minSdk = 35, shadowPicker = ShadowFileImageDecoder.Picker.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowFileImageDecoder.class, ShadowNativeImageDecoder.class);
        }
    }

    @Implementation(minSdk = 35)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        return nCreate(bytes, 0, bytes.length, preferAnimation, src);
    }
}
