/*
 * One Function1 class that serves five callers chosen by kind, each pairing a receiver with a
 * callback. Kind 0 launches an IntentSender from MainActivity, kind 1 reports a failed Result, and
 * kind 2 hands an event to an Executor. Kind 3 and any other kind (the default branch) start the
 * credentials HiddenActivity with a pending intent unless l0.h_2.a(signal) returns true. Every
 * branch returns Unit.
 */
package app.bridge;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity;

import com.veldazo.app.MainActivity;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResultForwarder implements Function1 {
    public final int kind;
    public final Object callback;
    public final Object receiver;

    public ResultForwarder(Object receiver, int kind, Object callback) {
        this.kind = kind;
        this.receiver = receiver;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.receiver;
                io.flutter.plugin.common.MethodChannel.Result cb = (io.flutter.plugin.common.MethodChannel.Result) this.callback;
                IntentSender intentSender = (IntentSender) obj;
                try {
                    // If launching throws, MainActivity.pendingScanCallback is cleared and cb.error
                    // receives the code "scanner" with the exception message, so the caller still
                    // gets an answer.
                    activity.startIntentSenderForResult(intentSender, 4103, null, 0, 0, 0);
                } catch (Exception e) {
                    activity.pendingScanCallback = null;
                    cb.error("scanner", e.getMessage(), null);
                }
                return Unit.INSTANCE;
            }

            case 1: {
                a1.a_2 request = (a1.a_2) this.receiver;
                io.flutter.plugin.common.MethodChannel.Result cb = (io.flutter.plugin.common.MethodChannel.Result) this.callback;
                // The Result is unboxed and exceptionOrNull_impl extracts the failure; a
                // successful Result leaves everything untouched.
                Throwable error = obj instanceof Throwable ? (Throwable) obj : null;
                if (error != null) {
                    j5.b_2 manager = (j5.b_2) request.i;
                    // On failure, the manager's h is set to true and its g is cleared before cb.error
                    // is called with "Share failed" and the throwable.
                    manager.h.set(true);
                    manager.g = null;
                    cb.error("Share failed", error.getMessage(), error);
                }
                return Unit.INSTANCE;
            }

            case 2: {
                Executor executor = (Executor) this.receiver;
                g0.e_2 callback = (g0.e_2) this.callback;
                h0.f_2 event = (h0.f_2) obj;
                Intrinsics.checkNotNullParameter(event, "e");
                // The callback is not run on the calling thread; a task wrapping it and the event
                // is handed to the executor.
                executor.execute(new m0.d_2(callback, event, 0));
                return Unit.INSTANCE;
            }

            case 3: {
                CancellationSignal signal = (CancellationSignal) this.receiver;
                n0.c_2 controller = (n0.c_2) this.callback;
                Context context = controller.d;
                r2.g result = (r2.g) obj;
                CredentialProviderPlayServicesImpl.Companion.getClass();
                Unit unit;
                // When l0.h_2.a(signal) is true, no activity is started and the branch only
                // returns Unit.
                if (l0.h_2.a(signal)) {
                    unit = Unit.INSTANCE;
                } else {
                    Intent signIn = new Intent(context, HiddenActivity.class);
                    m0.c_2.a(controller.h, signIn, "BEGIN_SIGN_IN");
                    // The HiddenActivity intent carries the flow tag BEGIN_SIGN_IN and the
                    // PendingIntent taken from result.g.
                    signIn.putExtra("EXTRA_FLOW_PENDING_INTENT", result.g);
                    try {
                        context.startActivity(signIn);
                    } catch (Exception e) {
                        CredentialProviderPlayServicesImpl.Companion.getClass();
                        if (!l0.h_2.a(signal)) {
                            // If startActivity throws, a task built from controller runs on
                            // controller.d()'s executor, but only when l0.h_2.a(signal) is still
                            // false.
                            controller.d().execute(new androidx.lifecycle.d0_2(7, controller));
                        }
                    }
                    unit = Unit.INSTANCE;
                }
                return unit;
            }

            default: {
                CancellationSignal signal = (CancellationSignal) this.receiver;
                p0.b_2 controller = (p0.b_2) this.callback;
                Context context = controller.d;
                PendingIntent pendingIntent = (PendingIntent) obj;
                // Works like kind 3, but receives the PendingIntent directly, tags the intent
                // SIGN_IN_INTENT and uses controller.e() as the executor on failure.
                Intrinsics.checkNotNullParameter(pendingIntent, "result");
                CredentialProviderPlayServicesImpl.Companion.getClass();
                Unit unit;
                if (l0.h_2.a(signal)) {
                    unit = Unit.INSTANCE;
                } else {
                    Intent signIn = new Intent(context, HiddenActivity.class);
                    m0.c_2.a(controller.h, signIn, "SIGN_IN_INTENT");
                    signIn.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent);
                    try {
                        context.startActivity(signIn);
                    } catch (Exception e) {
                        CredentialProviderPlayServicesImpl.Companion.getClass();
                        if (!l0.h_2.a(signal)) {
                            controller.e().execute(new androidx.lifecycle.d0_2(8, controller));
                        }
                    }
                    unit = Unit.INSTANCE;
                }
                return unit;
            }
        }
    }
}
