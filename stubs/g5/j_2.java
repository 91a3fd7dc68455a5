/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package g5;

public class j_2 implements Runnable {
    public j_2(x3.ma logger, m5.c0_2 event, String version) {}
    public void run() {}
}
