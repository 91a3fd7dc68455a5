/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package d4;

public class k_2 implements Runnable {
    public k_2(Object target, int kind, Object data) {}
    public void run() {}
}
