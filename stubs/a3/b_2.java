/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package a3;

public interface b_2 {
    void a(w2.a_2 data);
}
