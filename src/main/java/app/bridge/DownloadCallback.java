package app.bridge;

import kotlin.jvm.functions.Function2;

/** Reports the end of a script install to the poster that answers the call. */
public final class DownloadCallback {
    public final int kind;
    public final Function2 poster;

    public DownloadCallback(int kind, Function2 poster) {
        this.kind = kind;
        this.poster = poster;
    }

    public final void onComplete(boolean success, String error) {
        poster.invoke(success, error);
    }
}
