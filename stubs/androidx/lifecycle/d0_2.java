/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package androidx.lifecycle;

public class d0_2 implements Runnable {
    public d0_2(int kind, Object target) {}
    public void run() {}
}
