/*
 * Runnable that hops onto ConvertState's handler before delivering its items and texts to the
 * host's dispatcher. Kind 0 reposts a copy of itself with kind 1, and any nonzero kind calls
 * dispatch directly.
 */
package app.bridge;

import java.util.List;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final ConverterSession host;
    public final List items;
    public final String text;
    public final String extraText;

    public DelayedTask(ConverterSession jsHost, List list, String str, String str2, int i) {
        this.kind = i;
        this.host = jsHost;
        this.items = list;
        this.text = str;
        this.extraText = str2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The copy carries the same host, items and texts, so only where the dispatch runs
                // changes.
                WebResponses.mainHandler.post(new DelayedTask(this.host, this.items, this.text, this.extraText, 1));
                return;
            default:
                this.host.callback.invoke(this.items, this.text, this.extraText);
                return;
        }
    }
}
