/* Stand-in for ML Kit's MlKitException. */
package mlkit;

public class ScanError extends Exception {
    public final int code;
    public ScanError(String message, int code) { super(message); this.code = code; }
}
