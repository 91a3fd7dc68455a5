/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package z4;

public class d_2 {
    public final java.util.List<z4.c_2> a;
    public final String b;
    public d_2(java.util.List<z4.c_2> blocks, String text) { a = blocks; b = text; }
}
