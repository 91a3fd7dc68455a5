/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package j5;

public class b_2 {
    public final java.util.concurrent.atomic.AtomicBoolean h = new java.util.concurrent.atomic.AtomicBoolean();
    public Object g;
}
