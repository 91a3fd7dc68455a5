/*
 * One function object whose invoke behaves according to kind, with target cast to a different type
 * in each branch. The kinds reply with a ready state, resume an auth callback with success, format
 * an element, complete a deferred, schedule error handling on an executor, or tear down a
 * connection session. The object stored as target must match its kind's cast, or invoke throws
 * ClassCastException.
 */
package app.bridge;

import kotlin.Result;
import kotlin.Unit;

import callbacks.AuthResultCallback;
import kotlin.collections.MapsKt;
import connection.ConnectionSession;
import connection.ErrorWrapper;
import connection.Session;
import kotlin.Pair;
import core.UninitializedMarker;
import events.ErrorEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import sync.Deferred;
import sync.DeferredOwner;
import tasks.TaskExecution;
import tasks.TaskRunner;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import work.Worker;
import work.WorkerTask;

public final class KotlinCallback implements Function1 {
    public final int kind;
    public final Object target;

    public KotlinCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * owner is not stored, and this constructor always selects kind 4.
     */
    public KotlinCallback(Deferred deferred, DeferredOwner owner) {
        this.kind = 4;
        this.target = deferred;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                ((MapReplyHandler) this.target).invoke(MapsKt.mapOf(new Pair("state", ((ModuleAvailabilityResponse) p0).areModulesAvailable() ? "ready" : "missing")));
                return Unit.INSTANCE;
            case 1:
                ((AuthResultCallback) this.target).resume(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                ((AuthResultCallback) this.target).resume(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                // An element that is the target itself prints as "(this Collection)" rather than
                // printing itself.
                return p0 == this.target ? "(this Collection)" : String.valueOf(p0);
            case 4:
                ((Deferred) this.target).complete(null);
                return Unit.INSTANCE;
            case 5:
                TaskRunner taskRunner = (TaskRunner) this.target;
                ErrorEvent e = (ErrorEvent) p0;
                Intrinsics.checkNotNullParameter(e, "e");
                // Error handling is handed to the runner's executor instead of running inside
                // invoke.
                taskRunner.executor().execute(new TaskExecution(taskRunner, e, 1));
                return Unit.INSTANCE;
            case 6:
                Worker worker = (Worker) this.target;
                ErrorEvent e2 = (ErrorEvent) p0;
                Intrinsics.checkNotNullParameter(e2, "e");
                worker.executor().execute(new WorkerTask(worker, e2, 0));
                return Unit.INSTANCE;
            default:
                ConnectionSession connectionSession = (ConnectionSession) this.target;
                Throwable th = (Throwable) p0;
                // A null throwable means there is no error to post, but the session is still
                // closed below.
                if (th != null) {
                    connectionSession.listener.post(new ErrorWrapper(th));
                }
                // holder.get() is skipped while the holder still holds the uninitialized marker.
                if (connectionSession.holder.get() != UninitializedMarker.UNINITIALIZED) {
                    ((Session) connectionSession.holder.get()).close();
                }
                return Unit.INSTANCE;
        }
    }
}
