/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package connection;

public class ConnectionSession {
    public android.os.Handler listener;
    public java.util.concurrent.atomic.AtomicReference<Object> holder = new java.util.concurrent.atomic.AtomicReference<>();
}
