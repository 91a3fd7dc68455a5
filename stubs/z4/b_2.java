/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package z4;

public class b_2 extends q4.e_2 {
    public b_2(String text, android.graphics.Rect box) { a = text; b = box; }
}
