/*
 * Two-argument function bound to one handler and one job token. Invoking it with a delay in
 * milliseconds and a Function0 forwards both to PrintHelper.postLater, which posts the block under
 * the token at uptime plus the delay.
 */
package app.bridge;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PrintLaterFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements Function2 {
    public final Handler $mainHandler;
    public final ScanTaskCallback $timeoutCallback;

    public PrintLaterFunction(Handler handler, ScanTaskCallback job) {
        super(2, PrintHelper.class, "later",
                "print$later(Landroid/os/Handler;Lcom/veldazo/app/HtmlPrint$Job;JLkotlin/jvm/functions/Function0;)V", 0);
        this.$mainHandler = handler;
        this.$timeoutCallback = job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Number and the second a Function0, or these casts throw
        // ClassCastException.
        PrintHelper.postLater(this.$mainHandler, this.$timeoutCallback, ((Number) obj).longValue(), (Function0) obj2);
        return Unit.INSTANCE;
    }
}
