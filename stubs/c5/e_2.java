/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package c5;

public class e_2 extends z4.e_2 {
    public final java.util.concurrent.atomic.AtomicBoolean g = new java.util.concurrent.atomic.AtomicBoolean();
    public final Runner h = new Runner();
    public final Token i = new Token();
    public final Object j = new Object();
    public final String language;
    public e_2(String module, String language) { super(module); this.language = language; }
    public static final class Token { public final Object a = new Object(); }
    /** Runs the recognition off the calling thread and completes the task with its result. */
    public static final class Runner {
        public com.google.android.gms.tasks.Task<Object> a(Object key, java.util.concurrent.Callable<Object> work, Object token) {
            com.google.android.gms.tasks.Task<Object> task = new com.google.android.gms.tasks.Task<>();
            new Thread(() -> {
                try { task.setResult(work.call()); } catch (Exception e) { task.setException(e); }
            }).start();
            return task;
        }
    }
}
