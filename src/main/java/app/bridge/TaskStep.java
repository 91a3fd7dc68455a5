/*
 * Continuation on a module availability check. When the modules are available it returns the
 * scanner's startScan task, so the scan is chained after the check. Otherwise it returns an
 * already failed task holding a ScanError with code 200.
 */
package app.bridge;

import codescanner.BarcodeScannerClient;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import mlkit.ScanError;

/** Starts the code scan once the scanner module is known to be installed, else fails with 200. */
public final class TaskStep implements SuccessContinuation {
    public final int kind;
    public final BarcodeScannerClient scanner;

    public TaskStep(int kind, BarcodeScannerClient scanner) {
        this.kind = kind;
        this.scanner = scanner;
    }

    @Override
    public final Task then(Object result) {
        if (((ModuleAvailabilityResponse) result).areModulesAvailable()) {
            return scanner.startScan();
        }
        return Tasks.forException(new ScanError("Waiting for the Barcode UI module to be downloaded.", 200));
    }
}
