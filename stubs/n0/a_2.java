/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package n0;

public class a_2 implements Runnable {
    public a_2(Object controller, Object error, int kind) {}
    public void run() {}
}
