/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package m0;

public class d_2 implements Runnable {
    public d_2(Object callback, Object event, int kind) {}
    public void run() {}
}
