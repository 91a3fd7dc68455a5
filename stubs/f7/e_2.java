/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package f7;

public class e_2 {
    public static final t2.i_2 k = new t2.i_2();
    public static final long b = 32;
    public static final Object m = new Object(), n = new Object(), o = new Object();
}
