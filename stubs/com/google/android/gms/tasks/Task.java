/* Stand-in for Play services Tasks: a result that arrives once, with queued listeners. */
package com.google.android.gms.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class Task<T> {
    public final ArrayDeque<TaskListenerAdapter> listenerQueue = new ArrayDeque<>();
    private boolean complete;
    private boolean canceled;
    private T result;
    private Exception exception;

    public void setResult(T result) {
        synchronized (this) {
            // A second completion is silently ignored here, unlike Play services, where
            // TaskCompletionSource.setResult on a finished task throws.
            if (complete) return;
            this.result = result;
            complete = true;
        }
        flushIfComplete();
    }

    public void setException(Exception exception) {
        synchronized (this) {
            if (complete) return;
            this.exception = exception;
            complete = true;
        }
        flushIfComplete();
    }

    public void cancel() {
        synchronized (this) {
            if (complete) return;
            canceled = true;
            complete = true;
        }
        flushIfComplete();
    }

    public void flushIfComplete() {
        while (true) {
            TaskListenerAdapter next;
            synchronized (this) {
                if (!complete || listenerQueue.isEmpty()) return;
                next = listenerQueue.poll();
            }
            next.complete(this);
        }
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    /**
     * Returns the stored value even when the task is unfinished, failed or canceled, unlike Play
     * services, which throws in those cases.
     */
    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        listenerQueue.add(new TaskListenerAdapter(executor, listener, 0, null));
        flushIfComplete();
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        listenerQueue.add(new TaskListenerAdapter(TaskExecutors.MAIN_THREAD, listener, 1, null));
        flushIfComplete();
        return this;
    }
}
