/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package a3;

public class h_2 {
    public static final h_2 c = new h_2();
    public String a(Object context) { return "stand-in"; }
}
