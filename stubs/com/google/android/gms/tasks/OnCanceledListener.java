/* Stand-in for Play services Tasks: cancel listener. */
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
