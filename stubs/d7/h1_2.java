/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package d7;

public interface h1_2 {
    void a(f7.k_2 segment, int slot);
}
