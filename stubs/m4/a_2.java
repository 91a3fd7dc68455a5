/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package m4;

public class a_2 extends Exception {
    public final int code;
    public a_2(String message, int code) { super(message); this.code = code; }
}
