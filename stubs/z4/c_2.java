/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package z4;

public class c_2 {
    public final java.util.List<z4.b_2> d;
    public c_2(java.util.List<z4.b_2> lines) { d = lines; }
}
