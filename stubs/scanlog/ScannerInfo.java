/* Stand-in for the ML Kit document scanner: log scanner info. */
package scanlog;

public class ScannerInfo {
    public ScannerInfo(telemetry.OptionsInfoBuilder info) {}
}
