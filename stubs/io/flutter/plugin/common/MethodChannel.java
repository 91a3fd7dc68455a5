/* Stand-in for the Flutter embedding's MethodChannel: the Dart side is whoever sets dartSide. */
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public final String name;
    public MethodCallHandler handler;
    /** Receives the calls that the app makes to the Dart side. */
    public MethodCallHandler dartSide;

    public MethodChannel(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        if (dartSide != null) dartSide.onMethodCall(new MethodCall(method, arguments), callback);
    }
}
