/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package l0;

public class h_2 {
    public static boolean a(android.os.CancellationSignal signal) { return signal != null && signal.isCanceled(); }
}
