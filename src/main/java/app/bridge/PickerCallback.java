/*
 * Routes a failure from an asynchronous task to one of three receivers, chosen by mode. Mode 0
 * clears MainActivity's pending scan callback and reports a "scanner" error through the
 * Result. Mode 1, and any other mode, turn the exception into an h0.f_2 subtype and post it on
 * the target controller's executor, unless l0.h_2.a returns true for the CancellationSignal.
 * Target and payload are untyped and cast per mode, so the caller must pair them to match the
 * mode.
 */
package app.bridge;

import android.os.CancellationSignal;

import com.veldazo.app.MainActivity;

import com.google.android.gms.tasks.OnFailureListener;

import io.flutter.plugin.common.MethodChannel.Result;

import kotlin.Unit;

public final class PickerCallback implements OnFailureListener {
    /**
     * Selects the branch in onFailure. Any value other than 0 and 1 falls to the get sign-in
     * intent branch, which casts target to p0.b_2.
     */
    public final int mode;
    public final Object target;
    public final Object payload;

    public PickerCallback(Object target, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onFailure(Exception e) {
        int mode = this.mode;
        Object payload = this.payload;
        Object target = this.target;
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                Result result = (Result) payload;
                int flags = MainActivity.NO_FLAGS;
                // The pending scan callback is cleared before the error is sent, so the activity
                // no longer holds a callback that has already been answered.
                activity.pendingScanCallback = null;
                // The error code is "scanner", with the exception's message, which may be null,
                // and no details.
                result.error("scanner", e.getMessage(), null);
                break;
            }

            case 1: {
                final n0.c_2 controller = (n0.c_2) target;
                final CancellationSignal signal = (CancellationSignal) payload;
                String errorType;
                // Only an x2.e_2 whose g.g value is in the set m0.c_2.a counts as interrupted.
                // Every other exception, including any that is not an x2.e_2, is treated as no
                // credentials.
                if (e instanceof x2.e_2 && m0.c_2.a.contains(((x2.e_2) e).g.g)) {
                    errorType = "GET_INTERRUPTED";
                } else {
                    errorType = "GET_NO_CREDENTIALS";
                }
                String message = "During begin sign in, failure response from one tap: " + e.getMessage();
                h0.f_2 exception;
                // Switches on the string's hash code and then confirms with equals, so a hash
                // match alone never picks a type; unmatched strings get h0.e_2. With errorType
                // limited to the two values above, GET_INTERRUPTED yields h0.g and
                // GET_NO_CREDENTIALS yields h0.j_2.
                switch (errorType.hashCode()) {
                    case -1567968963: {
                        if (errorType.equals("GET_CANCELED_TAG")) {
                            exception = new h0.d_2(message);
                            break;
                        }
                        exception = new h0.e_2(message);
                        break;
                    }

                    case -154594663: {
                        if (errorType.equals("GET_INTERRUPTED")) {
                            exception = new h0.g(message);
                            break;
                        }
                        exception = new h0.e_2(message);
                        break;
                    }

                    case 1996705159: {
                        if (errorType.equals("GET_NO_CREDENTIALS")) {
                            exception = new h0.j_2(message);
                            break;
                        }
                        exception = new h0.e_2(message);
                        break;
                    }

                    default: {
                        exception = new h0.e_2(message);
                        break;
                    }
                }
                // When l0.h_2.a returns true for the signal, nothing is posted and the failure is
                // dropped. Otherwise an n0.a_2 built with mode 0 carries the exception onto the
                // executor from controller.d().
                if (!l0.h_2.a(signal)) {
                    controller.d().execute(new n0.a_2(controller, exception, 0));
                    Unit unit = Unit.INSTANCE;
                }
                break;
            }

            default: {
                final p0.b_2 controller = (p0.b_2) target;
                final CancellationSignal signal = (CancellationSignal) payload;
                String errorType;
                // Same classification as the begin sign-in branch. Only the message prefix, the
                // controller type and the executor accessor differ.
                if (e instanceof x2.e_2 && m0.c_2.a.contains(((x2.e_2) e).g.g)) {
                    errorType = "GET_INTERRUPTED";
                } else {
                    errorType = "GET_NO_CREDENTIALS";
                }
                String message = "During get sign-in intent, failure response from one tap: " + e.getMessage();
                h0.f_2 exception;
                switch (errorType.hashCode()) {
                    case -1567968963: {
                        if (errorType.equals("GET_CANCELED_TAG")) {
                            exception = new h0.d_2(message);
                            break;
                        }
                        exception = new h0.e_2(message);
                        break;
                    }

                    case -154594663: {
                        if (errorType.equals("GET_INTERRUPTED")) {
                            exception = new h0.g(message);
                            break;
                        }
                        exception = new h0.e_2(message);
                        break;
                    }

                    case 1996705159: {
                        if (errorType.equals("GET_NO_CREDENTIALS")) {
                            exception = new h0.j_2(message);
                            break;
                        }
                        exception = new h0.e_2(message);
                        break;
                    }

                    default: {
                        exception = new h0.e_2(message);
                        break;
                    }
                }
                // Posts a p0.a_2 with mode 1 on the executor from controller.e(). This is again
                // skipped when l0.h_2.a returns true for the signal.
                if (!l0.h_2.a(signal)) {
                    controller.e().execute(new p0.a_2(controller, exception, 1));
                    Unit unit = Unit.INSTANCE;
                }
                break;
            }
        }
    }
}
