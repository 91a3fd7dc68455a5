/*
 * Runs one action of a ConverterSession, chosen by step. Step 0 deletes the session's print
 * folder, step 1 ends the session as cancelled, and step 2 ends it with an error if it never
 * started. Any other value sends the run message that starts the conversion. The session's started
 * and finished flags keep that message from being sent twice or after the session has ended.
 */
package app.bridge;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.io.FileWalkDirection;

public final class JobStep implements Runnable {
    public final int step;
    public final ConverterSession job;

    public JobStep(ConverterSession job, int step) {
        this.step = step;
        this.job = job;
    }

    @Override
    public final void run() {
        try {
            ConverterSession job = this.job;
            int step = this.step;
            if (step == 0) {
                File printDir = job.printDir;
                FileWalkDirection direction = FileWalkDirection.BOTTOM_UP;
                                boolean deleted = true;

                // Deletes the print folder bottom-up, tracking whether every entry is gone.
                java.util.Iterator<File> files = kotlin.io.FilesKt.walk(printDir, direction).iterator();
                File file;
                while (files.hasNext()) {
                    file = files.next();
                    // A bottom-up walk reaches a directory's contents before the directory, so
                    // each directory is already empty when File.delete is called on it. An entry
                    // that no longer exists counts as deleted.
                    if (!((file.delete() || !file.exists()) && deleted)) {
                        deleted = false;
                    }
                }
            } else if (step == 1) {
                job.finish(null, "cancelled", null);
            } else if (step == 2) {
                // Works as a start check: a session that has started by the time this step runs is
                // left alone.
                if (!job.started) {
                    job.finish(null, "The converter did not start.", null);
                }
            } else {
                if (!job.finished && !job.started) {
                    // started is set before the message is built, so a later step 2 check or a
                    // repeated start step finds it already set.
                    job.started = true;
                    JSONArray jSONArray = new JSONArray();
                    int i = 0;
                    for (Object item : job.inputs) {
                        int next = i + 1;
                        // Guards the running index against int overflow before it goes into a URL.
                        if (i < 0) {
                            throw new ArithmeticException("Index overflow has happened.");
                        }
                        ConvertInput input = (ConvertInput) item;
                        File file = new File(input.path);
                        // Each input is addressed by its position, so the first two inputs get
                        // .../job/in/0 and .../job/in/1. For a missing file, File.length and
                        // lastModified return 0.
                        JSONObject jSONObjectPut = new JSONObject().put("name", input.name).put("url", "https://appassets.androidplatform.net/job/in/" + i).put("size", file.length()).put("modifiedAt", file.lastModified());
                        String str = input.password;
                        if (str != null) {
                            jSONObjectPut.put("password", str);
                        }
                        jSONArray.put(jSONObjectPut);
                        i = next;
                    }
                    // The run message carries the fixed jobId "1"; the session's jobId field is
                    // sent as operation.
                    JSONObject jSONObjectPut2 = new JSONObject().put("type", "run").put("jobId", "1").put("operation", job.jobId).put("options", job.options).put("inputs", jSONArray);
                    job.deliver(jSONObjectPut2);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
