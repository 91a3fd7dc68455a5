/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package app.dispatch;

public class CancelRunnable {
    public CancelRunnable(java.util.concurrent.Executor executor, kotlin.jvm.functions.Function0 report) {}
}
