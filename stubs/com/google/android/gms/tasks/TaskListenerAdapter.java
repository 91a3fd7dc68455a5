/* Stand-in for Play services Tasks: one queued listener or continuation, run on its executor. */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class TaskListenerAdapter {
    final Executor executor;
    final Object listener;
    final int kind;
    final Task<Object> next;

    TaskListenerAdapter(Executor executor, Object listener, int kind, Task<Object> next) {
        this.executor = executor;
        this.listener = listener;
        this.kind = kind;
        this.next = next;
    }

    public TaskListenerAdapter(Executor executor, OnCanceledListener listener) {
        this(executor, listener, 2, null);
    }

    @SuppressWarnings("unchecked")
    public TaskListenerAdapter(Executor executor, SuccessContinuation continuation, Task next) {
        this(executor, continuation, 3, next);
    }

    @SuppressWarnings("unchecked")
    void complete(Task<?> task) {
        if (kind == 4) {
            Task<Object> target = (Task<Object>) listener;
            if (task.isCanceled()) target.cancel();
            else if (task.getException() != null) target.setException(task.getException());
            else target.setResult(task.getResult());
            return;
        }
        if (kind == 5) {
            ((OnCanceledListener) listener).onCanceled();
            return;
        }
        executor.execute(() -> {
            if (kind == 0 && task.isSuccessful()) ((OnSuccessListener<Object>) listener).onSuccess(task.getResult());
            if (kind == 1 && task.getException() != null) ((OnFailureListener) listener).onFailure(task.getException());
            if (kind == 2 && task.isCanceled()) ((OnCanceledListener) listener).onCanceled();
            if (kind != 3) return;
            if (task.isCanceled()) {
                next.cancel();
            } else if (task.getException() != null) {
                next.setException(task.getException());
            } else {
                try {
                    Task<Object> then = ((SuccessContinuation<Object, Object>) listener).then(task.getResult());
                    then.listenerQueue.add(new TaskListenerAdapter(Runnable::run, next, 4, null));
                    then.flushIfComplete();
                } catch (Exception e) {
                    next.setException(e);
                }
            }
        });
    }
}
