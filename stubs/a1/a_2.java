/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package a1;

public class a_2 {
    public Object i;
    public void Q(String tag, String message, Throwable error) {}
}
