/*
 * Failure listener that answers a print request by calling MainActivity.completeOnce with its six
 * captured values and false as the outcome. The exception is ignored, so its message never reaches
 * the Result. TaskResultForwarder makes the same call with true.
 */
package app.bridge;

import com.veldazo.app.MainActivity;

import com.google.android.gms.tasks.OnFailureListener;

import io.flutter.plugin.common.MethodChannel.Result;

public final class PrintFailureHandler implements OnFailureListener {
    public final kotlin.jvm.internal.Ref.BooleanRef session;
    public final kotlin.jvm.internal.Ref.ObjectRef settings;
    public final MainActivity activity;
    public final kotlin.jvm.internal.Ref.ObjectRef options;
    public final com.google.android.gms.common.moduleinstall.ModuleInstallClient printer;
    public final Result callback;

    public PrintFailureHandler(final kotlin.jvm.internal.Ref.BooleanRef appState, final kotlin.jvm.internal.Ref.ObjectRef ref, final MainActivity mainActivity, final kotlin.jvm.internal.Ref.ObjectRef ref2, final com.google.android.gms.common.moduleinstall.ModuleInstallClient client, final Result dispatcher) {
        this.session = appState;
        this.settings = ref;
        this.activity = mainActivity;
        this.options = ref2;
        this.printer = client;
        this.callback = dispatcher;
    }

    @Override
    public final void onFailure(final Exception ex) {
        final Result result = callback;
        MainActivity.completeOnce(session, settings, activity, options, printer, result, false);
    }
}
