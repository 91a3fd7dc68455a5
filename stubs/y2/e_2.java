/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package y2;

public class e_2 {
    public android.os.Handler n;
    public final java.util.HashMap<y2.b_2, y2.n> j = new java.util.HashMap<>();
}
