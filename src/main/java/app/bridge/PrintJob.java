/*
 * Prints the WebView's content to a file through the system print adapter, or draws the pages
 * itself if that adapter call throws. invoke parses mediaSizeSpec with PrintHelper.pageSizeRegex
 * into a custom page size and falls back to a named default size. It then builds colour attributes
 * at 600 dpi with no margins and hands them to PrintToFile. On a throw, it sizes the WebView to
 * the page width and passes a PageRenderer to PrintLaterFunction. When the shared renderState flag
 * is already set, none of this runs.
 */
package app.bridge;

import android.app.Activity;
import android.os.CancellationSignal;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintToFile;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlin.math.MathKt;

public final class PrintJob implements Function0 {
    public final WebView webView;
    public final Ref.BooleanRef renderState;
    public final String mediaSizeSpec;
    public final String defaultPageSize;
    public final File outputFile;
    public final CancellationSignal cancellationSignal;
    public final Activity activity;
    public final Handler handler;
    public final ScanTaskCallback callback;
    public final kotlin.jvm.internal.Ref.ObjectRef printState;
    public final File printFile;
    public final PrintResultHandler printConfig;
    public PrintJob(WebView webView, Ref.BooleanRef renderState, String mediaSizeSpec, String defaultPageSize, File file, CancellationSignal cancellationSignal2, Activity activity2, Handler handler, ScanTaskCallback scanCallback, kotlin.jvm.internal.Ref.ObjectRef state, File file2, PrintResultHandler resultHandler) {
        this.webView = webView;
        this.renderState = renderState;
        this.mediaSizeSpec = mediaSizeSpec;
        this.defaultPageSize = defaultPageSize;
        this.outputFile = file;
        this.cancellationSignal = cancellationSignal2;
        this.activity = activity2;
        this.handler = handler;
        this.callback = scanCallback;
        this.printState = state;
        this.printFile = file2;
        this.printConfig = resultHandler;
    }
    @Override
    public final Object invoke() {
        Throwable printError;
        WebView webView2 = this.webView;
        File file = this.outputFile;
        CancellationSignal cancellationSignal2 = this.cancellationSignal;
        Handler handler = this.handler;
        ScanTaskCallback scanCallback = this.callback;
        kotlin.jvm.internal.Ref.ObjectRef state = this.printState;
        File file2 = this.printFile;
        PrintResultHandler resultHandler = this.printConfig;
        Ref.BooleanRef renderState = this.renderState;
        // The same flag is passed to every PrintDocumentCallback built here.
        if (!renderState.element) {
            // A null match skips parsing and goes straight to the named fallback size.
            kotlin.text.MatchResult match = PrintHelper.pageSizeRegex.find(this.mediaSizeSpec, 0);
            PrintAttributes.MediaSize mediaSize = null;
            if (match != null) {
                // Groups 1 and 2 hold width and height in points; MediaSize takes mils
                java.util.List groups = match.getGroupValues();
                Intrinsics.checkNotNull(groups);
                String widthText = (String) groups.get(1);
                Intrinsics.checkNotNullParameter(widthText, "<this>");
                Double widthPoints = null;
                try {
                    // Text that fails the c7.m_2.a test or Double parsing leaves the value null,
                    // which counts as 0 and then fails the range check.
                    if (kotlin.text.StringsKt.toDoubleOrNull(widthText) != null) {
                        widthPoints = Double.parseDouble(widthText);
                    }
                } catch (NumberFormatException unused) {
                }
                // Points to mils: 612 pt gives 1000*612/72 = 8500 mils, that is, 8.5 inches.
                double widthMils = 1000.0d * (widthPoints != null ? widthPoints.doubleValue() : 0.0d) / 72.0d;
                java.util.List groups2 = match.getGroupValues();
                Intrinsics.checkNotNull(groups2);
                String heightText = (String) groups2.get(2);
                Intrinsics.checkNotNullParameter(heightText, "<this>");
                Double heightPoints = null;
                try {
                    if (kotlin.text.StringsKt.toDoubleOrNull(heightText) != null) {
                        heightPoints = Double.parseDouble(heightText);
                    }
                } catch (NumberFormatException unused) {
                }
                double heightMils = 1000.0d * (heightPoints != null ? heightPoints.doubleValue() : 0.0d) / 72.0d;
                // Both sides must lie within 1000..200000 mils, 1 to 200 inches, or the spec is
                // ignored; 612x792 pt gives 8500x11000 and is accepted.
                if (1000.0d <= widthMils && widthMils <= 200000.0d && 1000.0d <= heightMils && heightMils <= 200000.0d) {
                    mediaSize = new PrintAttributes.MediaSize("veldazo_page", "Page", MathKt.roundToInt(widthMils), MathKt.roundToInt(heightMils));
                }
            }
            if (mediaSize == null) {
                // Only the exact strings "Letter" and "Legal" pick those sizes; anything else,
                // including a different letter case, uses A4.
                mediaSize = this.defaultPageSize.equals("Letter") ? PrintAttributes.MediaSize.NA_LETTER : this.defaultPageSize.equals("Legal") ? PrintAttributes.MediaSize.NA_LEGAL : PrintAttributes.MediaSize.ISO_A4;
            }
            // Colour mode 2 requests colour output.
            PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(mediaSize).setResolution(new PrintAttributes.Resolution("pdf", "PDF", 600, 600)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
            Intrinsics.checkNotNullExpressionValue(attributes, "build(...)");
            try {
                // Any throw from creating the adapter or from the write call falls through to the
                // page-drawing fallback below.
                PrintToFile.INSTANCE.write(webView2.createPrintDocumentAdapter("VeldaZo"), attributes, file, cancellationSignal2, new PrintDocumentCallback(handler, renderState, file, scanCallback, state, file2, resultHandler));
                return Unit.INSTANCE;
            } catch (Throwable error) {
                printError = error;
            }
            Log.w("FyneHtmlPrint", "print adapter unavailable, drawing pages", printError);
            PrintLaterFunction scheduler = new PrintLaterFunction(handler, scanCallback);
            PrintDocumentCallback fallbackCallback = new PrintDocumentCallback(renderState, file, handler, scanCallback, state, file2, resultHandler);
            PrintAttributes.MediaSize mediaSize2 = attributes.getMediaSize();
            // A4 is used if the attributes report no size.
            if (mediaSize2 == null) {
                mediaSize2 = PrintAttributes.MediaSize.ISO_A4;
            }
            // Mils back to points: Letter width 8500 gives round(8500*72/1000) = 612 pt.
            int pageWidthPoints = MathKt.roundToInt((((double) mediaSize2.getWidthMils()) * 72.0d) / 1000.0d);
            int pageHeightPoints = MathKt.roundToInt((((double) mediaSize2.getHeightMils()) * 72.0d) / 1000.0d);
            float density = this.activity.getResources().getDisplayMetrics().density;
            // The view width is the page width at 96 px per inch times density: 612 pt is 816 px
            // at 96 per inch, or 1632 px at density 2.0, and the height is 1.4 times that, 2285
            // px.
            int viewWidth = MathKt.roundToInt((((double) pageWidthPoints) * 96.0d) / 72.0d * ((double) density));
            int viewHeight = MathKt.roundToInt(((double) viewWidth) * 1.4d);
            // The view is laid out by hand at EXACTLY sizes so the drawn pages use the width
            // computed here.
            webView2.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
            webView2.layout(0, 0, viewWidth, viewHeight);
            scheduler.invoke(600, new PageRenderer(viewWidth, pageHeightPoints, pageWidthPoints, webView2, density, scheduler, file, fallbackCallback));
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;

    }
}
