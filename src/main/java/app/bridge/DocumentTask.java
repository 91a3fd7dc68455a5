/*
 * Copies documents between content URIs and files off the main thread, chosen by kind, and answers
 * on the main thread. Kind 0 imports a list of URIs into a folder and replies the written paths.
 * Kind 1 copies a scanned PDF into a folder and replies its path and page count. Kind 2 writes a
 * file into a created document and replies whether it worked.
 */
package app.bridge;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import com.veldazo.app.MainActivity;
import io.flutter.plugin.common.MethodChannel.Result;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import kotlin.io.ByteStreamsKt;
import scanner.DocumentItem;

public final class DocumentTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final File file;
    public final List uris;
    public final DocumentItem item;
    public final Uri target;
    public final Result callback;

    public DocumentTask(File dir, List uris, MainActivity activity, Result callback, int kind) {
        this(kind, activity, dir, uris, null, null, callback);
    }

    public DocumentTask(File dir, MainActivity activity, DocumentItem item, Result callback) {
        this(1, activity, dir, null, item, null, callback);
    }

    public DocumentTask(MainActivity activity, Uri target, File source, Result callback) {
        this(2, activity, source, null, null, target, callback);
    }

    private DocumentTask(int kind, MainActivity activity, File file, List uris, DocumentItem item, Uri target, Result callback) {
        this.kind = kind;
        this.activity = activity;
        this.file = file;
        this.uris = uris;
        this.item = item;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ArrayList paths = new ArrayList();
                file.mkdirs();
                for (Object entry : uris) {
                    Uri uri = (Uri) entry;
                    try {
                        File out = freeFile(displayName(uri));
                        copy(activity.getContentResolver().openInputStream(uri), new FileOutputStream(out));
                        paths.add(out.getAbsolutePath());
                    } catch (Exception ignored) {
                        // A document that can't be read is left out of the reply.
                    }
                }
                activity.mainHandler.post(new ListResultReply(callback, paths, 0));
                return;
            }
            case 1: {
                try {
                    file.mkdirs();
                    File out = freeFile("scan-" + System.currentTimeMillis() + ".pdf");
                    copy(activity.getContentResolver().openInputStream(item.uri), new FileOutputStream(out));
                    activity.mainHandler.post(new BackgroundTask(callback, out, item, 0));
                } catch (Exception e) {
                    activity.mainHandler.post(new ReplyRunnable(callback, 0));
                }
                return;
            }
            default: {
                boolean written;
                try {
                    copy(new FileInputStream(file), activity.getContentResolver().openOutputStream(target, "wt"));
                    written = true;
                } catch (Exception e) {
                    written = false;
                }
                activity.mainHandler.post(new ResultDeliverer(callback, written));
            }
        }
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0)).getName();
            }
        } catch (Exception ignored) {
            // Falls back to the URI's last segment.
        }
        String last = uri.getLastPathSegment();
        return last == null ? "document" : new File(last).getName();
    }

    // A name already taken in the folder gets a number in front, so no file is overwritten.
    private File freeFile(String name) {
        File out = new File(file, name);
        for (int i = 1; out.exists(); i++) out = new File(file, i + "-" + name);
        return out;
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        if (in == null || out == null) throw new java.io.FileNotFoundException();
        try (InputStream input = in; OutputStream output = out) {
            ByteStreamsKt.copyTo(input, output, 8192);
        }
    }
}
