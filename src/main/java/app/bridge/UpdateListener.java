/*
 * Turns update events into a single completion call on MainActivity, passing along the shared
 * state objects it was built with. Status 4 completes with true, and statuses 3 and 5 complete
 * with false. Any other status is ignored, so the listener keeps waiting for a later event.
 */
package app.bridge;

import com.veldazo.app.MainActivity;

import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import io.flutter.plugin.common.MethodChannel.Result;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class UpdateListener implements InstallStatusListener {
    /**
     * These fields are never read here except to be handed unchanged to MainActivity.completeOnce.
     */
    public final BooleanRef done;
    public final ObjectRef timeoutRef;
    public final MainActivity activity;
    public final ObjectRef subscriptionRef;
    public final ModuleInstallClient subscriptions;
    public final Result callback;

    public UpdateListener(BooleanRef done, ObjectRef timeoutRef, MainActivity activity, ObjectRef subscriptionRef, ModuleInstallClient subscriptions, Result callback) {
        this.done = done;
        this.timeoutRef = timeoutRef;
        this.activity = activity;
        this.subscriptionRef = subscriptionRef;
        this.subscriptions = subscriptions;
        this.callback = callback;
    }

    @Override
    public final void onInstallStatusUpdated(ModuleInstallStatusUpdate updateEvent) {
        Intrinsics.checkNotNullParameter(updateEvent, "update");
        int status = updateEvent.getInstallState();
        if (status == 4) {
            MainActivity.completeOnce(this.done, this.timeoutRef, this.activity, this.subscriptionRef, this.subscriptions, this.callback, true);
        } else if (status == 3 || status == 5) {
            MainActivity.completeOnce(this.done, this.timeoutRef, this.activity, this.subscriptionRef, this.subscriptions, this.callback, false);
        }
    }
}
