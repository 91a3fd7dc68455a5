/*
 * Writes the laid-out WebView into a PDF file, one page per horizontal slice, and reports through
 * the callback: null on success, an error message on failure. The PdfDocument is closed in the
 * finally block whether writing succeeds or not.
 */
package app.bridge;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;

public final class PdfPageWriter implements Function0 {
    public final int contentHeight;
    public final float density;
    public final int pageWidth;
    public final int viewWidth;
    public final int pageHeight;
    public final WebView webView;
    public final File outputFile;
    public final PrintDocumentCallback callback;
    public PdfPageWriter(int contentHeight, float density, int pageWidth, int viewWidth, int pageHeight, WebView webView, File file, PrintDocumentCallback callback) {
        this.contentHeight = contentHeight;
        this.density = density;
        this.pageWidth = pageWidth;
        this.viewWidth = viewWidth;
        this.pageHeight = pageHeight;
        this.webView = webView;
        this.outputFile = file;
        this.callback = callback;
    }
    @Override
    public final Object invoke() {
        int contentHeight = this.contentHeight;
        int pageHeight = this.pageHeight;
        WebView webView2 = this.webView;
        File file = this.outputFile;
        PrintDocumentCallback documentCallback = this.callback;
        PdfDocument pdfDocument = new PdfDocument();
        try {
            // The page count is contentHeight divided by the density field, rounded up and clamped
            // to 1..300. With contentHeight 2500 and density 1000, 2.5 rounds up to 3 pages, and a
            // zero height still yields 1 page.
            int pageCount = RangesKt.coerceIn((int) ((float) Math.ceil((double) (((float) contentHeight) / this.density))), 1, 300);
            int pageWidth = this.pageWidth;
            float pageWidthF = (float) pageWidth;
            float viewWidthF = (float) this.viewWidth;
            // Maps view pixels to page units; pageWidth 612 with viewWidth 1224 gives 0.5.
            float scale = pageWidthF / viewWidthF;
            int pageIndex = 0;
            // Each page draws the next horizontal slice of the web view, scaled to the page width
            while (pageIndex < pageCount) {
                PdfDocument.Page startPage = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageIndex + 1).create());
                Canvas canvas = startPage.getCanvas();
                canvas.scale(scale, scale);
                // Shifting up by pageIndex times density, then clipping to a band of that same
                // height, makes page n show only view rows n*density to (n+1)*density, measured
                // before scaling.
                canvas.translate(0.0f, -(((float) pageIndex) * this.density));
                canvas.clipRect(0.0f, ((float) pageIndex) * this.density, viewWidthF, ((float) (pageIndex + 1)) * this.density);
                webView2.draw(canvas);
                pdfDocument.finishPage(startPage);
                pageIndex++;
            }
            // On a write error the stream is closed with the original error kept, and the error is
            // rethrown; an Exception then reaches the catch below, which reports its message.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                pdfDocument.writeTo(fileOutputStream);
            } catch (Throwable error) {
                CloseableKt.closeFinally(fileOutputStream, error);
                throw error;
            }
            fileOutputStream.close();
            // Null tells the callback the file was written.
            documentCallback.invoke((String) null);
        } catch (Exception e) {
            String message = e.getMessage();
            documentCallback.invoke(message == null ? "The document could not be printed." : message);
        } finally {
            pdfDocument.close();
        }
        return Unit.INSTANCE;
    }
}
