/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package m0;

public class c_2 {
    public static final java.util.Set<Integer> a = new java.util.HashSet<>();
    public static void a(Object flow, android.content.Intent intent, String tag) {}
}
