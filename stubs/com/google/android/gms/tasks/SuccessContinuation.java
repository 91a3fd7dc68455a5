/* Stand-in for Play services Tasks: turns a result into the next task. */
package com.google.android.gms.tasks;

public interface SuccessContinuation<T, R> {
    Task<R> then(T result) throws Exception;
}
