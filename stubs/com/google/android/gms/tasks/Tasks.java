/* Stand-in for Play services Tasks: ready-made and awaited tasks. */
package com.google.android.gms.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public final class Tasks {
    public static <T> Task<T> forException(Exception e) {
        Task<T> task = new Task<>();
        task.setException(e);
        return task;
    }

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    /** Blocks until the task ends; call it off the main thread. */
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        task.listenerQueue.add(new TaskListenerAdapter(Runnable::run, (OnCanceledListener) done::countDown, 5, null));
        task.flushIfComplete();
        done.await();
        if (task.getException() != null) throw new ExecutionException(task.getException());
        // A canceled task ends in InterruptedException here, unlike Play services, which throws
        // CancellationException.
        if (task.isCanceled()) throw new InterruptedException("canceled");
        return task.getResult();
    }
}
