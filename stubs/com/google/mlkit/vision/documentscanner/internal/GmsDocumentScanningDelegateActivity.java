/* Stand-in for the ML Kit document scanner's camera screen; result() builds its answer from pictured pages. */
package com.google.mlkit.vision.documentscanner.internal;

public class GmsDocumentScanningDelegateActivity extends android.app.Activity {
    public static android.content.Intent prepareIntent(android.content.Context context, android.content.Intent intent) { return intent; }

    /** The screen's result for the given page pictures: one PDF page per picture. */
    public static android.content.Intent result(android.content.Context context, java.util.List<java.io.File> pages) throws java.io.IOException {
        android.graphics.pdf.PdfDocument pdf = new android.graphics.pdf.PdfDocument();
        java.io.File out = new java.io.File(context.getCacheDir(), "scan-" + System.nanoTime() + ".pdf");
        try {
            int number = 1;
            for (java.io.File file : pages) {
                android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getPath());
                if (bitmap == null) throw new java.io.IOException("not an image: " + file);
                android.graphics.pdf.PdfDocument.Page page = pdf.startPage(new android.graphics.pdf.PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), number++).create());
                page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                pdf.finishPage(page);
            }
            try (java.io.FileOutputStream stream = new java.io.FileOutputStream(out)) { pdf.writeTo(stream); }
        } finally {
            pdf.close();
        }
        return new android.content.Intent().putExtra("extra_scanning_result",
                new scanner.ScanResultParcel(new scanner.DocumentItem(android.net.Uri.fromFile(out), pages.size())));
    }
}
