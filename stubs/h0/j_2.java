/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package h0;

public class j_2 extends h0.f_2 {
    public j_2(String message) { super(message); }
}
