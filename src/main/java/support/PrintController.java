package support;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import app.bridge.WebCancelTask;
import app.bridge.WebPageRetryRunner;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * State and steps of the one web page that is being saved as a PDF: its load progress, the task
 * that cancels it, and the layout, render and finish steps that the WebView clients post.
 */
public final class PrintController {
    public static volatile int progress;
    public static WebCancelTask currentTask;
    public static int attempts;

    /** Ends the job once: stops the view and answers the callback with the outcome. */
    public static void finish(Ref.BooleanRef finished, Handler handler, Function2 callback, WebView view, boolean ok, String message) {
        if (finished.element) return;
        finished.element = true;
        handler.removeCallbacksAndMessages(null);
        currentTask = null;
        if (ok) progress = 100;
        try {
            view.stopLoading();
            view.destroy();
        } catch (Throwable ignored) {
        }
        callback.invoke(ok, message);
    }

    public static void fail(Ref.BooleanRef finished, Handler handler, Function2 callback, WebView view, boolean ok, String message) {
        finish(finished, handler, callback, view, ok, message);
    }

    /** Sizes the view to its content once, then renders it a moment later. */
    public static void layoutPage(Ref.BooleanRef finished, Ref.BooleanRef drawn, int width, WebView view, float density,
            Handler handler, File out, Function2 callback) {
        if (finished.element || drawn.element) return;
        drawn.element = true;
        int height = Math.max((int) (view.getContentHeight() * density), (int) (width * 1.4f));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        handler.postDelayed(new WebPageRetryRunner(finished, view, width, height, density, out, handler, callback), 500);
    }

    /** Lays the page out again, up to three times, before giving up. */
    public static void retry(Ref.BooleanRef finished, Ref.BooleanRef drawn, int width, WebView view, float density,
            Handler handler, File out, Function2 callback) {
        if (++attempts > 3) {
            finish(finished, handler, callback, view, false, "timeout");
            return;
        }
        drawn.element = false;
        layoutPage(finished, drawn, width, view, density, handler, out, callback);
    }

    /** Draws the view into out as A4-wide pages, one slice of the page height each. */
    public static void render(WebView view, int width, int height, float density, File out) throws IOException {
        int pageWidth = 595;
        int pageHeight = 842;
        float scale = (float) pageWidth / width;
        int slice = (int) (pageHeight / scale);
        int pages = Math.max(1, Math.min(300, (height + slice - 1) / slice));
        PdfDocument pdf = new PdfDocument();
        try {
            for (int i = 0; i < pages; i++) {
                PdfDocument.Page page = pdf.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i + 1).create());
                Canvas canvas = page.getCanvas();
                canvas.scale(scale, scale);
                canvas.translate(0, -(float) i * slice);
                view.draw(canvas);
                pdf.finishPage(page);
            }
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                pdf.writeTo(stream);
            }
        } finally {
            pdf.close();
        }
    }
}
