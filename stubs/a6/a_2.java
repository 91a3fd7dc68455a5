/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package a6;

public class a_2 {
    public static Object j(android.os.Bundle data) { return null; }
}
