/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package d7;

public interface m_2 {
    void f(Object element, Throwable cause);
}
