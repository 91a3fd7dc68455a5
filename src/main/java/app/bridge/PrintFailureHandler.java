/*
 * Failure listener that answers a print request by calling MainActivity.completeOnce with its six
 * captured values and false as the outcome. The exception is ignored, so its message never reaches
 * the Dispatcher. TaskResultForwarder makes the same call with true.
 */
package app.bridge;

import com.veldazo.app.MainActivity;

import d4.OnFailureListener;

import g5.Dispatcher;

public final class PrintFailureHandler implements OnFailureListener {
    public final u6.n session;
    public final u6.q_2 settings;
    public final MainActivity activity;
    public final u6.q_2 options;
    public final f3.l_2 printer;
    public final Dispatcher callback;

    public PrintFailureHandler(final u6.n appState, final u6.q_2 ref, final MainActivity mainActivity, final u6.q_2 ref2, final f3.l_2 client, final Dispatcher dispatcher) {
        this.session = appState;
        this.settings = ref;
        this.activity = mainActivity;
        this.options = ref2;
        this.printer = client;
        this.callback = dispatcher;
    }

    @Override
    public final void onFailure(final Exception ex) {
        final Dispatcher result = callback;
        MainActivity.completeOnce(session, settings, activity, options, printer, result, false);
    }
}
