/*
 * Replaces Robolectric's shadow of MediaStore.Images.Media.getBitmap so the framework's own method
 * runs and the bitmap holds the real picture data.
 */
package com.veldazo.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Lets MediaStore.Images.Media.getBitmap run Android's own code (Robolectric's shadow makes a blank picture). */
@Implements(MediaStore.Images.Media.class)
public class RealMediaBitmap {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
        // The reflector with @Direct calls the framework's own static method, skipping this
        // shadow, so the call does not come back here.
        return reflector(Media.class).getBitmap(resolver, uri);
    }

    @ForType(MediaStore.Images.Media.class)
    interface Media {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }
}
