/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package app.dispatch;

public class ReportCallback implements Runnable {
    public ReportCallback(ReportFuture future, BaseActivity activity) {}
    public void run() {}
}
