/*
 * Passes an outcome to cb. g() calls cb.d(null). j(e) calls cb.a with the code "scanner" and the
 * exception message when kind is 1, and cb.d(Boolean.FALSE) for any other kind.
 */
package app.bridge;

import io.flutter.plugin.common.MethodChannel.Result;

public final class ScannerCallback implements com.google.android.gms.tasks.OnCanceledListener, com.google.android.gms.tasks.OnFailureListener {
    public final int kind;
    public final Result cb;

    public ScannerCallback(Result result, int i) {
        this.kind = i;
        this.cb = result;
    }

    @Override
    public void onCanceled() {
        this.cb.success(null);
    }

    @Override
    public void onFailure(Exception e) {
        switch (this.kind) {
            case 1:
                this.cb.error("scanner", e.getMessage(), null);
                return;
            default:
                this.cb.success(Boolean.FALSE);
                return;
        }
    }
}
