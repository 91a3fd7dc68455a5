/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package y0;

public class p_2 {
    public final Object d = new Object();
    public java.util.concurrent.Executor f;
    public void a(Object callback) {}
}
