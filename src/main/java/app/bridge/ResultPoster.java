/*
 * Takes a success flag and a message and posts them, with the stored call, to the activity's main
 * handler as an InstallResultNotifier; kind is passed on as 0 or 1.
 */
package app.bridge;

import com.veldazo.app.MainActivity;

import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Posts an outcome and its message to the main thread as a reply to a method call. */
public final class ResultPoster implements Function2 {
    public final int kind;
    public final MainActivity activity;
    public final Result callback;

    public ResultPoster(MainActivity activity, Result callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Because the flag is unboxed, a null first argument throws NullPointerException.
        boolean downloaded = (Boolean) obj;
        String message = (String) obj2;
        switch (this.kind) {
            case 0:
                this.activity.mainHandler.post(new InstallResultNotifier(downloaded, this.callback, message, 0));
                return Unit.INSTANCE;
            default:
                this.activity.mainHandler.post(new InstallResultNotifier(downloaded, this.callback, message, 1));
                return Unit.INSTANCE;
        }
    }
}
