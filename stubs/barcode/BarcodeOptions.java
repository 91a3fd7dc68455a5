/* Stand-in for the ML Kit code scanner: options. */
package barcode;

public class BarcodeOptions {
    public final int formats;
    public BarcodeOptions(int formats) { this.formats = formats; }
}
