/* Stand-in for the ML Kit document scanner: client, its logger doing nothing. */
package docscanimpl;

public class DocumentScannerClient {
    public static boolean initialized;
    public static int requestCounter;
    public final docscan.ScannerOptions options;
    public final Object optionsInfo;
    public final Object initOptions = new Object();
    public final Logger logger = new Logger();
    public DocumentScannerClient(docscan.ScannerOptions options) { this.options = options; this.optionsInfo = options; }
    public void logFailure(scanlog.ErrorCode code, long elapsedRealtime, long currentTimeMillis) {}
    public static final class Logger { public void log(Object event, Object type) {} }
}
