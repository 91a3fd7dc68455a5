/*
 * Answers a pending call with what it receives. Kind 0 passes a map through, kind 1 sends field i
 * of the wc held in the response, and any other kind sends a ReadyState's value.
 */
package app.bridge;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import v3.wc;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.veldazo.app.MainActivity;
import io.flutter.plugin.common.MethodChannel.Result;

/** Answers a pending method call with a value taken from the received object. */
public final class MapReplyHandler implements Function1 {
    public final int kind;
    public final Result result;

    public MapReplyHandler(Result result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Map map = (Map) obj;
                int flags = MainActivity.NO_FLAGS;
                // A null map throws here, before any reply is sent.
                Intrinsics.checkNotNullParameter(map, "it");
                this.result.success(map);
                return Unit.INSTANCE;
            }
            case 1: {
                s4.a_2 response = (s4.a_2) obj;
                int flags = MainActivity.NO_FLAGS;
                this.result.success(((wc) response.a.h).i);
                return Unit.INSTANCE;
            }
            default: {
                ModuleAvailabilityResponse readyState = (ModuleAvailabilityResponse) obj;
                int flags = MainActivity.NO_FLAGS;
                this.result.success(readyState.areModulesAvailable());
                return Unit.INSTANCE;
            }
        }
    }
}
