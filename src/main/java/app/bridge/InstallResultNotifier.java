/*
 * Delivers one outcome to a Flutter MethodChannel.Result when run. Success sends true. Failure
 * sends an error with the stored message, using the code "ocr_install" when kind is 0 and "url"
 * for any other kind.
 */
package app.bridge;

import io.flutter.plugin.common.MethodChannel;

public final class InstallResultNotifier implements Runnable {
    public final int kind;
    public final boolean success;
    public final MethodChannel.Result listener;
    public final String message;

    public InstallResultNotifier(boolean success, MethodChannel.Result result, String message, int kind) {
        this.kind = kind;
        this.success = success;
        this.listener = result;
        this.message = message;
    }

    @Override
    public final void run() {
        int kind = this.kind;

        boolean succeeded = this.success;
        String message = this.message;
        MethodChannel.Result listener = this.listener;

        // Both branches send true on success; only the error code differs.
        if (kind == 0) {
            if (succeeded) {
                listener.success(Boolean.TRUE);
            } else {
                listener.error("ocr_install", message, null);
            }
        } else {
            if (succeeded) {
                listener.success(Boolean.TRUE);
            } else {
                listener.error("url", message, null);
            }
        }
    }
}
