/*
 * A no-argument function whose invoke acts for a BaseActivity according to kind. Kind 0 reports
 * the activity as fully drawn. Kind 1 builds a CancelRunnable from the activity's executor and a
 * kind-0 instance, so kinds 0 and 1 work together. Any other kind creates a ReportFuture and, on
 * API 33 and above, registers a ReportCallback for it with the fully-drawn dispatcher.
 */
package app.dispatch;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReportingSupplier extends Lambda implements Function0 {
    public final int kind;
    public final /* synthetic */ BaseActivity owner;

    public ReportingSupplier(BaseActivity baseActivity, int kind) {
        super(0);
        this.kind = kind;
        this.owner = baseActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.reportFullyDrawn();
                return Unit.INSTANCE;
            case 1: {
                BaseActivity baseActivity = this.owner;
                return new CancelRunnable(baseActivity.executor, new ReportingSupplier(baseActivity, 0));
            }
            default: {
                BaseActivity baseActivity = this.owner;
                ReportFuture reportFuture = new ReportFuture(new SourceIterable(baseActivity, 1));
                // Below API 33 the future is returned without any callback being registered.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Registration happens on the main thread; from another thread the same call
                    // is posted to the main looper as UiActionTask kind 0.
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        baseActivity.fullyDrawnDispatcher.dispatch(new ReportCallback(reportFuture, baseActivity));
                    } else {
                        new Handler(Looper.getMainLooper()).post(new UiActionTask(baseActivity, 0, reportFuture));
                    }
                }
                return reportFuture;
            }
        }
    }
}
