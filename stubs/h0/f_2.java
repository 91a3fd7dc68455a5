/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package h0;

public class f_2 extends Exception {
    public f_2(String message) { super(message); }
}
