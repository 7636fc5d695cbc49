package com.app.test;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes a picture read from a file descriptor (ImageView.setImageURI of a file): Robolectric's
 * ImageDecoder shadow lacks Android 15's nCreate(FileDescriptor, long, boolean, Source), so the
 * picture is read and decoded from its bytes.
 */
@Implements(value = ImageDecoder.class, minSdk = 35)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = 35)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        return nCreate(bytes, 0, bytes.length, preferAnimation, src);
    }
}
