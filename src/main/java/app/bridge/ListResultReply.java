/*
 * Answers a pending call with the list it holds.
 */
package app.bridge;

import com.veldazo.app.MainActivity;

import java.util.ArrayList;

import io.flutter.plugin.common.MethodChannel.Result;

/** Answers a pending method call with a list. */
public final class ListResultReply implements Runnable {
    public final int kind;
    public final Result result;
    public final ArrayList list;

    public ListResultReply(Result result, ArrayList list, int kind) {
        this.kind = kind;
        this.result = result;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches do the same thing, so every kind answers success with the list unchanged;
        // an empty list is sent as it is.
        switch (this.kind) {
            case 0: {
                int flags = MainActivity.NO_FLAGS;
                this.result.success(this.list);
                return;
            }
            default: {
                int flags = MainActivity.NO_FLAGS;
                this.result.success(this.list);
                return;
            }
        }
    }
}
