/* Stand-in for the Flutter embedding's BasicMessageChannel: only its reply callback is used. */
package io.flutter.plugin.common;

public final class BasicMessageChannel {
    public interface Reply<T> {
        void reply(T reply);
    }
}
