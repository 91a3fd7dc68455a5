/* Stand-in for the ML Kit code scanner: its installable module. */
package codescanner;

public class ScannerFeature {
    public static final com.google.android.gms.common.api.OptionalModuleApi API = () -> "barcode_ui";
}
