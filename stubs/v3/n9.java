/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package v3;

public class n9 {
    public static y0.q_2 a(Object source) { return null; }
}
