/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package app.dispatch;

public class BaseActivity {
    public static int flags;
    public java.util.concurrent.Executor executor = Runnable::run;
    public final Dispatcher fullyDrawnDispatcher = new Dispatcher();
    public static final class Dispatcher { public void dispatch(Runnable callback) {} }
    public void reportFullyDrawn() {}
}
