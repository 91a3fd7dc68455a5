/* Stand-in for the ML Kit document scanner: log event. */
package gmsclient;

public class LogEventBuilder {
    public Object scannerInfo;
}
