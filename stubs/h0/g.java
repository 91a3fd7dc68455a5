/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package h0;

public class g extends h0.f_2 {
    public g(String message) { super(message); }
}
