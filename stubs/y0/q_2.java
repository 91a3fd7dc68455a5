/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package y0;

public class q_2 {
    public y0.p_2 a;
}
