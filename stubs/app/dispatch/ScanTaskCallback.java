/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package app.dispatch;

public class ScanTaskCallback {
    public final java.util.Map<Integer, String> keys = new java.util.HashMap<>();
    public final java.util.Map<String, result.CallbackEntry> requests = new java.util.HashMap<>();
    public final java.util.List<String> waiting = new java.util.ArrayList<>();
    public final java.util.Map<String, Object> results = new java.util.HashMap<>();
    public final java.util.Set<String> active = new java.util.HashSet<>();
    public void launch(int requestCode, int resultCode, android.content.Intent data) {}
}
