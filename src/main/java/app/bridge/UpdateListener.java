/*
 * Turns update events into a single completion call on MainActivity, passing along the shared
 * state objects it was built with. Status 4 completes with true, and statuses 3 and 5 complete
 * with false. Any other status is ignored, so the listener keeps waiting for a later event.
 */
package app.bridge;

import com.veldazo.app.MainActivity;

import disposables.DisposableList;
import runtime.AppState;
import runtime.Intrinsics;
import runtime.ObjectRef;
import scheduling.Dispatcher;
import updates.Disposable;
import updates.UpdateEvent;

public final class UpdateListener implements Disposable {
    /**
     * These fields are never read here except to be handed unchanged to MainActivity.completeOnce.
     */
    public final AppState store;
    public final ObjectRef session;
    public final MainActivity activity;
    public final ObjectRef controller;
    public final DisposableList settings;
    public final Dispatcher dispatcher;

    public UpdateListener(AppState store, ObjectRef session, MainActivity activity, ObjectRef controller, DisposableList settings, Dispatcher dispatcher) {
        this.store = store;
        this.session = session;
        this.activity = activity;
        this.controller = controller;
        this.settings = settings;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onUpdate(UpdateEvent updateEvent) {
        Intrinsics.checkNotNullParameter(updateEvent, "update");
        int status = updateEvent.status;
        if (status == 4) {
            MainActivity.completeOnce(this.store, this.session, this.activity, this.controller, this.settings, this.dispatcher, true);
        } else if (status == 3 || status == 5) {
            MainActivity.completeOnce(this.store, this.session, this.activity, this.controller, this.settings, this.dispatcher, false);
        }
    }
}
