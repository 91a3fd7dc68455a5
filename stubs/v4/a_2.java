/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package v4;

public class a_2 {
    public final android.graphics.Bitmap a;
    public final int b;
    public final int c;
    public a_2(android.graphics.Bitmap bitmap) { a = bitmap; b = bitmap.getWidth(); c = bitmap.getHeight(); }
}
