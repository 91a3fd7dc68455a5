/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package u0;

public class t0_2 {
    public t0_2(String path) {}
}
