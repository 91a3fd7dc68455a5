/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package r5;

public class a_2 implements java.util.concurrent.Callable<Object> {
    private final c5.e_2 recognizer;
    private final v4.a_2 image;
    public a_2(c5.e_2 recognizer, v4.a_2 image) { this.recognizer = recognizer; this.image = image; }
    /** Recognises the image with Debian's tesseract and the system's data for the script. */
    public Object call() {
        java.util.List<z4.b_2> lines = new java.util.ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (com.googlecode.tesseract.android.TessBaseAPI.Line line
                : com.googlecode.tesseract.android.TessBaseAPI.recognize(image.a, null, recognizer.language)) {
            lines.add(new z4.b_2(line.text, line.box));
            if (text.length() > 0) text.append('\n');
            text.append(line.text);
        }
        return new z4.d_2(java.util.Collections.singletonList(new z4.c_2(lines)), text.toString());
    }
}
