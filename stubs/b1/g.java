/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package b1;

public class g {
    public final Object f = null;
    public g(java.io.InputStream in) throws java.io.IOException {
        tags = new android.media.ExifInterface(in);
    }
    private final android.media.ExifInterface tags;
    public b1.c_2 c(String tag) { String v = tags.getAttribute(tag); return v == null ? null : new b1.c_2(v); }
}
