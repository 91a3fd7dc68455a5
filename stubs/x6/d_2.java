/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package x6;

public class d_2 {
    public static final Gen g = new Gen();
    public static final class Gen { public int a() { return 0; } }
}
