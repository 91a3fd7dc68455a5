/*
 * Runnable that PrintChromeClient and PrintLoadClient post with a delay to call
 * PrintController.layoutPage with the captured flags, page index, WebView, zoom, handler, output
 * file and reporter. kind records the poster: 0 when progress reaches 100, 1 after the page first
 * becomes visible, 2 after onPageFinished. Every branch makes the same call.
 */
package app.bridge;

import android.os.Handler;
import android.webkit.WebView;

import java.io.File;

import support.PrintController;

public final class DelayedPrintTask implements Runnable {
    public final int kind;
    public final kotlin.jvm.internal.Ref.BooleanRef $failFlag;
    public final kotlin.jvm.internal.Ref.BooleanRef $gate;
    public final int $index;
    public final WebView $view;
    public final float $zoom;
    public final Handler $mainHandler;
    public final File $out;
    public final ResultPoster $done;

    public DelayedPrintTask(kotlin.jvm.internal.Ref.BooleanRef n1, kotlin.jvm.internal.Ref.BooleanRef n2, int index, WebView view, float zoom, Handler handler, File out, ResultPoster done,
            int i) {
        this.kind = i;
        // The first flag argument is stored as $gate and the second as $failFlag, so
        // PrintLoadClient's $heavyGate lands in $gate here and PrintChromeClient's $gate lands in
        // $failFlag.
        this.$gate = n1;
        this.$failFlag = n2;
        this.$index = index;
        this.$view = view;
        this.$zoom = zoom;
        this.$mainHandler = handler;
        this.$out = out;
        this.$done = done;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PrintController.layoutPage(this.$gate, this.$failFlag, this.$index, this.$view, this.$zoom, this.$mainHandler, this.$out, this.$done);
                return;
            case 1:
                PrintController.layoutPage(this.$gate, this.$failFlag, this.$index, this.$view, this.$zoom, this.$mainHandler, this.$out, this.$done);
                return;
            default:
                PrintController.layoutPage(this.$gate, this.$failFlag, this.$index, this.$view, this.$zoom, this.$mainHandler, this.$out, this.$done);
                return;
        }
    }
}
