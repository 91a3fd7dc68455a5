/* Stand-in for the ML Kit document scanner's camera screen; result() builds its answer from pictured pages.
 * The PDF is written by hand, one page per picture, because android.graphics.pdf.PdfDocument has no native side under Robolectric. */
package com.google.mlkit.vision.documentscanner.internal;

public class GmsDocumentScanningDelegateActivity extends android.app.Activity {
    public static android.content.Intent prepareIntent(android.content.Context context, android.content.Intent intent) { return intent; }

    /** The screen's result for the given page pictures: one PDF page per picture. */
    public static android.content.Intent result(android.content.Context context, java.util.List<java.io.File> pages) throws java.io.IOException {
        java.io.File out = new java.io.File(context.getCacheDir(), "scan-" + System.nanoTime() + ".pdf");
        java.io.ByteArrayOutputStream pdf = new java.io.ByteArrayOutputStream();
        java.util.List<Integer> offsets = new java.util.ArrayList<>();
        StringBuilder kids = new StringBuilder();
        write(pdf, "%PDF-1.4\n");
        offsets.add(0);
        offsets.add(0); // object 2, the page tree, is written last
        for (java.io.File file : pages) {
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) throw new java.io.IOException("not an image: " + file);
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            java.io.ByteArrayOutputStream rgb = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream deflate = new java.util.zip.DeflaterOutputStream(rgb)) {
                for (int pixel : pixels) { deflate.write(pixel >> 16); deflate.write(pixel >> 8); deflate.write(pixel); }
            }
            int image = offsets.size() + 1;
            offsets.add(pdf.size());
            write(pdf, image + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + rgb.size() + " >>\nstream\n");
            rgb.writeTo(pdf);
            write(pdf, "\nendstream\nendobj\n");
            String draw = "q " + width + " 0 0 " + height + " 0 0 cm /Im Do Q";
            offsets.add(pdf.size());
            write(pdf, (image + 1) + " 0 obj\n<< /Length " + draw.length() + " >>\nstream\n" + draw + "\nendstream\nendobj\n");
            offsets.add(pdf.size());
            write(pdf, (image + 2) + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources << /XObject << /Im " + image + " 0 R >> >> /Contents " + (image + 1) + " 0 R >>\nendobj\n");
            kids.append(image + 2).append(" 0 R ");
        }
        offsets.set(0, pdf.size());
        write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.set(1, pdf.size());
        write(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\nendobj\n");
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", offset));
        write(pdf, table + "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        try (java.io.FileOutputStream stream = new java.io.FileOutputStream(out)) { pdf.writeTo(stream); }
        return new android.content.Intent().putExtra("extra_scanning_result",
                new scanner.ScanResultParcel(new scanner.DocumentItem(android.net.Uri.fromFile(out), pages.size())));
    }

    private static void write(java.io.ByteArrayOutputStream out, String text) throws java.io.IOException {
        out.write(text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    }
}
