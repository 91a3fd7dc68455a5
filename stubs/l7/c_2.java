/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package l7;

public class c_2 {
    public static final java.util.concurrent.atomic.AtomicReferenceFieldUpdater<c_2, Object> g_2 =
        java.util.concurrent.atomic.AtomicReferenceFieldUpdater.newUpdater(c_2.class, Object.class, "owner");
    public volatile Object owner;
    public void e(Object owner) {}
}
