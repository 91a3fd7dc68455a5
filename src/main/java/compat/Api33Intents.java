/*
 * Reads an intent's single EXTRA_STREAM URI or URI list through the class-typed getters that exist
 * from API 33 on. Call these only on such devices.
 */
package compat;

import android.content.Intent;
import android.net.Uri;
import java.util.ArrayList;

/** The typed EXTRA_STREAM reads of API 33. */
public final class Api33Intents {
    public static Uri getStreamUri(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    public static ArrayList<Uri> getStreamUris(Intent intent) {
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
    }
}
