/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package connection;

public class ErrorWrapper implements Runnable {
    public void run() {}
    public ErrorWrapper(Throwable error) {}
}
