/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package v3;

public interface o9 {
    void a(Throwable error);
}
