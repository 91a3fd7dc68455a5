/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package p0;

public class b_2 {
    public android.content.Context d;
    public Object h;
    public java.util.concurrent.Executor e() { return Runnable::run; }
}
