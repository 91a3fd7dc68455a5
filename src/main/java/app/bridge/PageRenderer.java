/*
 * Later stage of page output: fits the WebView to the scaled content height, capped at 300 pages,
 * then asks the scheduler to run a PdfPageWriter after a delay.
 */
package app.bridge;

import android.view.View;
import android.webkit.WebView;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

/** Resizes the WebView to the content height and schedules writing the pages. */
public final class PageRenderer implements Function0 {
    public final int width;
    public final int pageHeight;
    public final int pageWidth;
    public final WebView webView;
    public final float scale;
    public final PrintLaterFunction scheduler;
    public final File file;
    public final PrintDocumentCallback printCallback;

    public PageRenderer(int width, int pageHeight, int pageWidth, WebView webView, float scale, PrintLaterFunction scheduler, File file, PrintDocumentCallback printCallback) {
        this.width = width;
        this.pageHeight = pageHeight;
        this.pageWidth = pageWidth;
        this.webView = webView;
        this.scale = scale;
        this.scheduler = scheduler;
        this.file = file;
        this.printCallback = printCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int currentWidthValue = this.width;
        int heightVal = this.pageHeight;
        int pageWidthVal = this.pageWidth;
        // This is the page height in view pixels, keeping the page's aspect ratio at the view
        // width. For example, width 1240 with a page of 842 by 595 gives 1240 × 842 / 595 ≈
        // 1754.8.
        float pagePixels = (float) (currentWidthValue * heightVal) / pageWidthVal;
        // Content height times scale, rounded, is clamped to at least 1 pixel so an empty page
        // still gets a size; content of 2000 at scale 2.0 gives 4000.
        WebView view = this.webView;
        // At most 300 pages are laid out.
        int layoutHeight = RangesKt.coerceIn(MathKt.roundToInt(view.getContentHeight() * this.scale), 1, (int) (300 * pagePixels));
        view.measure(View.MeasureSpec.makeMeasureSpec(currentWidthValue, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(layoutHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, currentWidthValue, layoutHeight);
        // After 600 ms, the writer receives the clamped height, the page height in pixels, and the
        // page and view sizes.
        PdfPageWriter pageWriter = new PdfPageWriter(layoutHeight, pagePixels, pageWidthVal, currentWidthValue, heightVal, view, this.file, this.printCallback);
        this.scheduler.invoke(600L, pageWriter);
        return Unit.INSTANCE;
    }
}
