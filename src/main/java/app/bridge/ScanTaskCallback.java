package app.bridge;

import kotlin.jvm.functions.Function0;

/** Token under which a print job's delayed steps are posted; onCancel ends the job. */
public final class ScanTaskCallback {
    public final int id;
    public final boolean done;
    public Function0 onCancel;

    public ScanTaskCallback(int id, boolean done) {
        this.id = id;
        this.done = done;
    }
}
