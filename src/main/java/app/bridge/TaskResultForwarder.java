/*
 * Success listener that forwards a finished task to MainActivity.completeOnce with the six values
 * captured at construction. Only a response whose g field is 0 triggers completeOnce, with true as
 * the outcome.
 */
package app.bridge;

import com.veldazo.app.MainActivity;

import g5.Dispatcher;

import kotlin.Unit;

import t6.Function1;

public final class TaskResultForwarder implements Function1 {
    public final u6.n session;
    public final u6.q_2 settings;
    public final MainActivity activity;
    public final u6.q_2 options;
    public final f3.l_2 printer;
    public final Dispatcher callback;

    public TaskResultForwarder(final u6.n appState, final u6.q_2 ref, final MainActivity mainActivity, final u6.q_2 ref2, final f3.l_2 client, final Dispatcher dispatcher) {
        this.session = appState;
        this.settings = ref;
        this.activity = mainActivity;
        this.options = ref2;
        this.printer = client;
        this.callback = dispatcher;
    }

    @Override
    public final Object invoke(final Object o) {
        final e3.d_2 response = (e3.d_2) o;
        final int flags = MainActivity.NO_FLAGS;
        // For a nonzero g the method returns Unit without calling completeOnce, so the request
        // gets no answer from here.
        if (response.g == 0) {
            MainActivity.completeOnce(session, settings, activity, options, printer, callback, true);
        }
        return Unit.INSTANCE;
    }
}
