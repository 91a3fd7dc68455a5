/*
 * Off-main-thread jobs of the OCR and folder calls, chosen by kind. Kind 0 recognises the text of
 * an image file with Tesseract (scripts named tess:...) or the ML Kit recognizer. Kind 5 downloads
 * a script's Tesseract files into filesDir/tessdata. Kind 2 lists the children of a folder in a
 * granted document tree. Answers go back on the main thread.
 */
package app.bridge;

import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import app.dispatch.UiActionTask;
import com.veldazo.app.MainActivity;
import io.flutter.plugin.common.MethodChannel.Result;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Each public constructor fixes the job's kind and fills only the fields that job reads, leaving
 * the rest null.
 */
public final class BackgroundJob implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String script;
    public final File file;
    public final List files;
    /**
     * Gets (success, error) when a download ends; download invokes it on the worker thread that
     * ran the job.
     */
    public final Function2 poster;
    public final Uri tree;
    public final String parentId;
    public final Result result;

    public BackgroundJob(String script, MainActivity activity, File file, Result result) {
        this(0, activity, script, file, null, null, null, null, result);
    }

    /**
     * Kind is taken as given; run sends any value other than 0 and 2 to download.
     */
    public BackgroundJob(MainActivity activity, List files, Function2 poster, String script, int kind) {
        this(kind, activity, script, null, files, poster, null, null, null);
    }

    public BackgroundJob(MainActivity activity, Uri tree, String parentId, Result result) {
        this(2, activity, null, null, null, null, tree, parentId, result);
    }

    private BackgroundJob(int kind, MainActivity activity, String script, File file, List files, Function2 poster, Uri tree, String parentId, Result result) {
        this.kind = kind;
        this.activity = activity;
        this.script = script;
        this.file = file;
        this.files = files;
        this.poster = poster;
        this.tree = tree;
        this.parentId = parentId;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                try {
                    // A script starting with tess: goes to OcrHelper and any other to
                    // RecognitionUtils. The recognised map is posted with reply code 4, and any
                    // exception with code 5.
                    Map text = script.startsWith("tess:")
                            ? OcrHelper.INSTANCE.recognize(activity, file, script)
                            : RecognitionUtils.recognizeImageFile(activity, file, script);
                    activity.mainHandler.post(new UiActionTask(result, 4, text));
                } catch (Exception e) {
                    activity.mainHandler.post(new UiActionTask(result, 5, e));
                }
                return;
            case 2:
                listChildren();
                return;
            default:
                download();
        }
    }

    // Each entry of files names a url, a name and a size; the progress is the share of all bytes.
    private void download() {
        String error = null;
        // mkdirs returns false when the folder already exists, which is harmless here.
        File dir = new File(activity.getFilesDir(), "tessdata");
        dir.mkdirs();
        long total = 0;
        // Every size is summed before any download, so progress can be measured against the whole.
        // For example, sizes 10 and 30 give a total of 40.
        for (Object entry : files) total += ((Number) ((Map) entry).get("size")).longValue();
        Ref.LongRef done = new Ref.LongRef();
        try {
            for (Object entry : files) {
                Map spec = (Map) entry;
                File target = new File(dir, (String) spec.get("name"));
                long size = ((Number) spec.get("size")).longValue();
                // A file already on disk with the expected length is not fetched again, but its
                // size still goes into done. With sizes 10 and 30 and the first already present,
                // the second download starts at 10 of 40, a quarter done.
                if (!(target.isFile() && target.length() == size)) {
                    // Bytes go to a .part file that is renamed only after the length and the
                    // optional sha1 match. An interrupted or wrong download therefore never takes
                    // the target's name. Math.max keeps the divisor at least 1 when the list is
                    // empty or every size is 0.
                    File part = new File(dir, target.getName() + ".part");
                    OcrHelper.INSTANCE.download((String) spec.get("url"), part, new ProgressUpdater(script, done, Math.max(total, 1)));
                    String sha1 = (String) spec.get("sha1");
                    if (part.length() != size || (sha1 != null && !sha1.equals(OcrHelper.INSTANCE.blobHash(part)))) {
                        part.delete();
                        // The first mismatch ends the loop; files installed before it stay on
                        // disk.
                        throw new IllegalStateException(target.getName() + " does not match");
                    }
                    part.renameTo(target);
                }
                done.element += size;
            }
        } catch (Exception e) {
            // Some exceptions carry no message, so the class and text from toString are used
            // instead.
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        // The script's pending and state entries are cleared under the OcrHelper lock after
        // success and failure alike.
        synchronized (OcrHelper.INSTANCE) {
            OcrHelper.INSTANCE.getPending().remove(script);
            OcrHelper.INSTANCE.getStates().remove(script);
        }
        poster.invoke(error == null, error);
    }

    private void listChildren() {
        ArrayList entries = new ArrayList();
        // Without a parentId, the tree's root document is listed.
        String parent = parentId != null ? parentId : DocumentsContract.getTreeDocumentId(tree);
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, parent);
        String[] columns = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_SIZE};
        try (Cursor cursor = activity.getContentResolver().query(children, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Size is null when the provider stores none. dir is true only for the directory
                // MIME type.
                entries.add(MapsKt.mapOf(new Pair("id", cursor.getString(0)), new Pair("name", cursor.getString(1)),
                        new Pair("mime", cursor.getString(2)), new Pair("size", cursor.isNull(3) ? null : cursor.getLong(3)),
                        new Pair("dir", DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2)))));
            }
            // The full list is posted with reply code 7.
            activity.mainHandler.post(new UiActionTask(result, 7, entries));
        } catch (Exception e) {
            // A failed query still answers, through ListResultReply, with the entries read before
            // the failure.
            activity.mainHandler.post(new ListResultReply(result, entries, 0));
        }
    }
}
