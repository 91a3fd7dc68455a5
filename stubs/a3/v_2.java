/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package a3;

public class v_2 {
    public static void g(Object value, String message) { if (value == null) throw new NullPointerException(message); }
}
