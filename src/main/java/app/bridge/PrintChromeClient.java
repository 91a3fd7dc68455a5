/*
 * Tracks load progress for a page that is being rendered to a file. While $gate.g is false, each
 * progress report is stored in PrintController.progress, clamped to 0–99. Every report of 100 or
 * more posts a DelayedPrintTask 800 ms later to lay out the page.
 */
package app.bridge;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import support.PrintController;

public final class PrintChromeClient extends WebChromeClient {
    public final kotlin.jvm.internal.Ref.BooleanRef $gate;
    public final int $index;
    public final float $zoom;
    public final Handler $mainHandler;
    public final kotlin.jvm.internal.Ref.BooleanRef $layoutCallback;
    public final File $out;
    public final ResultPoster $done;
    public final WebView $view;

    public PrintChromeClient(kotlin.jvm.internal.Ref.BooleanRef n1, Handler handler, kotlin.jvm.internal.Ref.BooleanRef n2, int index, WebView view, float zoom, File out,
            ResultPoster done) {
        this.$gate = n1;
        this.$mainHandler = handler;
        this.$layoutCallback = n2;
        this.$index = index;
        this.$view = view;
        this.$zoom = zoom;
        this.$out = out;
        this.$done = done;
    }

    @Override
    public final void onProgressChanged(WebView v, int progress) {
        Intrinsics.checkNotNullParameter(v, "view");
        if (!this.$gate.element) {
            // Clamping keeps the shared value below 100 even when loading completes; for example,
            // 100 is stored as 99 and a negative value as 0.
            PrintController.progress = RangesKt.coerceIn(progress, 0, 99);
        }
        if (progress >= 100) {
            Handler h = this.$mainHandler;
            // Nothing here stops a repeat, so each report of 100 posts another task;
            // $layoutCallback goes in as the task's first flag and $gate as its second.
            h.postDelayed(new DelayedPrintTask(this.$layoutCallback, this.$gate, this.$index, this.$view, this.$zoom, h, this.$out, this.$done, 0), 800);
        }
    }
}
