/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package x2;

public class e_2 extends Exception {
    public Status g;
    public static class Status { public int g; }
}
