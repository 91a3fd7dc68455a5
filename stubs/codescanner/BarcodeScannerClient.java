/* Stand-in for the ML Kit code scanner; its camera screen is answered with a picture, decoded by ZXing. */
package codescanner;

public class BarcodeScannerClient implements com.google.android.gms.common.api.OptionalModuleApi {
    public static com.google.android.gms.tasks.Task<Object> pending;
    public final android.content.Context context;
    public BarcodeScannerClient(android.app.Activity activity, barcode.BarcodeOptions options) { this.context = activity; }
    public String getModuleName() { return "barcode_ui"; }
    public void logError(int code, long elapsedRealtime, long currentTimeMillis) {}

    /** Opens the camera screen; the task ends when it is answered. */
    public com.google.android.gms.tasks.Task<Object> startScan() {
        pending = new com.google.android.gms.tasks.Task<>();
        context.startActivity(new android.content.Intent(context, Screen.class));
        return pending;
    }

    /** Answers the camera screen with a picture, or cancels it when picture is null. */
    public static void answer(java.io.File picture) {
        com.google.android.gms.tasks.Task<Object> task = pending;
        pending = null;
        if (picture == null) {
            task.cancel();
            return;
        }
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(picture);
            com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.client.j2se.BufferedImageLuminanceSource(image)));
            task.setResult(new s4.a_2(new com.google.zxing.MultiFormatReader().decode(bitmap).getText()));
        } catch (Exception e) {
            task.setException(new mlkit.ScanError("No code found in the picture", 2));
        }
    }

    public static class Screen extends android.app.Activity {}
}
