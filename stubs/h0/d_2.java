/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package h0;

public class d_2 extends h0.f_2 {
    public d_2(String message) { super(message); }
}
