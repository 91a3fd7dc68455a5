/*
 * Handles a print request from the converter page. Step 0 adds print styles to the request's HTML,
 * then starts a FileWriteTask thread that writes it next to a PDF path named after the sanitized
 * request id; the outcome comes back through a PrintResultHandler. Any other step answers at once
 * that printing is not available. CancellableTask and FileWriteTask share the cancellation signal,
 * the two flags and the reference created here. The ScanTaskCallback stored as the session's
 * timeout task links the session to the cancel action.
 */
package app.bridge;

import android.app.Activity;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class PrintStep implements Runnable {
    public final int step;
    public final ConverterSession job;
    public final JSONObject request;

    public PrintStep(ConverterSession job, JSONObject request, int step) {
        this.step = step;
        this.job = job;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            int step = this.step;
            JSONObject request = this.request;
            ConverterSession job = this.job;
            // A non-zero step replies with a "printed" message that carries an error and the same
            // request id, so the page's pending print still gets an answer.
            if (step != 0) {
                JSONObject jSONObjectPut = new JSONObject().put("type", "printed").put("id", request.optString("id")).put("error", "Not available on this phone.");
                job.deliver(jSONObjectPut);
                return;
            }
            File file = job.printDir;
            // A finished session gets no reply and no files are written.
            if (job.finished) {
                return;
            }
            String strOptString = request.optString("id");
            Pattern patternCompile = Pattern.compile("[^A-Za-z0-9_-]");
            // Removes every character outside letters, digits, underscore and hyphen, which keeps
            // the file inside printDir: an id of "../a.b" becomes "ab". A missing id is the empty
            // string, which gives the name ".pdf".
            String strReplaceAll = patternCompile.matcher(strOptString).replaceAll("");
            file.mkdirs();
            File pdfFile = new File(file, strReplaceAll.concat(".pdf"));
            Activity activity = job.activity;
            String strOptString2 = request.optString("html");
            // Page size defaults to "A4" when the request has none. margins is null when absent
            // and is passed to marginInches unchanged.
            String strOptString3 = request.optString("pageSize", "A4");
            JSONObject margins = request.optJSONObject("margins");
            PrintResultHandler resultHandler = new PrintResultHandler(job, request, strReplaceAll, 0);
            ScanTaskCallback callback = new ScanTaskCallback(0, false);
            Handler handler = new Handler(Looper.getMainLooper());
            File htmlFile = new File(pdfFile.getParentFile(), kotlin.io.FilesKt.getNameWithoutExtension(pdfFile).concat(".html"));
            CancellationSignal cancellationSignal = new CancellationSignal();
            kotlin.jvm.internal.Ref.ObjectRef ref = new kotlin.jvm.internal.Ref.ObjectRef();
            kotlin.jvm.internal.Ref.BooleanRef completed = new kotlin.jvm.internal.Ref.BooleanRef();
            kotlin.jvm.internal.Ref.BooleanRef started = new kotlin.jvm.internal.Ref.BooleanRef();
            CancellableTask cancelTask = new CancellableTask(cancellationSignal, completed, handler, callback, ref, htmlFile, resultHandler);
            // onCancel is set before the writer thread starts, so a cancel that arrives at any
            // point after that reaches CancellableTask.
            callback.onCancel = cancelTask;
            StringBuilder builder = new StringBuilder("<style>html{-webkit-print-color-adjust:exact;print-color-adjust:exact}");
            kotlin.text.Regex marginRegex = PrintHelper.marginRegex;
            // Default page margins are added only when the document sets none itself.
            if (!marginRegex.toPattern().matcher(strOptString2).find()) {
                // Margins follow the CSS shorthand order top, right, bottom, left, with fallbacks
                // of 0.5 and 0.55 inches passed to marginInches.
                builder.append("@page{margin:" + PrintHelper.optScaleOrDefault(margins, "top", 0.5) + "in "
                        + PrintHelper.optScaleOrDefault(margins, "right", 0.55) + "in ");
                builder.append(PrintHelper.optScaleOrDefault(margins, "bottom", 0.5) + "in " + PrintHelper.optScaleOrDefault(margins, "left", 0.55)
                        + "in}");
            }
            String style = builder.append("</style>").toString();
            kotlin.text.MatchResult match = PrintHelper.headRegex.find(strOptString2, 0);
            String page;
            // When the anchor pattern finds no match, the helper call combines the style with the
            // whole HTML.
            if (match == null) {
                page = style + strOptString2;
            } else {
                // The style block goes right after the matched tag.
                                int insertAt = match.getRange().getLast() + 1;
                String head = strOptString2.substring(0, insertAt);
                String tail = strOptString2.substring(insertAt);
                page = head + style + tail;
            }
            // Writing the HTML and producing the PDF happen on a new thread, so this step returns
            // without waiting. The result arrives later through resultHandler.
            new Thread(new FileWriteTask(htmlFile, page, handler, completed, activity, ref, callback, resultHandler, started, strOptString2, strOptString3, pdfFile, cancellationSignal))
                    .start();
            // Set after the thread starts. PrintResultHandler clears it when the result comes in.
            job.timeoutTask = callback;
        } catch (Throwable t) {
            // JSONException from put is checked, so it leaves run unchecked.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
