/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package f7;

public class c_2 {
    public volatile long sendersField, receiversField;
    public volatile Object segmentField;
    public static final java.util.concurrent.atomic.AtomicLongFieldUpdater<c_2> h = java.util.concurrent.atomic.AtomicLongFieldUpdater.newUpdater(c_2.class, "sendersField");
    public static final java.util.concurrent.atomic.AtomicLongFieldUpdater<c_2> i = java.util.concurrent.atomic.AtomicLongFieldUpdater.newUpdater(c_2.class, "receiversField");
    public static final java.util.concurrent.atomic.AtomicReferenceFieldUpdater<c_2, Object> m = java.util.concurrent.atomic.AtomicReferenceFieldUpdater.newUpdater(c_2.class, Object.class, "segmentField");
    public void f(Throwable cause, boolean cancel) {}
    public boolean r(long index, boolean closed) { return true; }
    public Throwable k() { return null; }
    public f7.k_2 j(long id, f7.k_2 segment) { return null; }
    public Object A(f7.k_2 segment, int slot, long index, Object waiter) { return null; }
    public void C(long index) {}
    public long p() { return 0; }
}
