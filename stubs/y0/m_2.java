/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package y0;

public class m_2 {
    public m_2(Object callback, java.util.concurrent.Executor executor) {}
}
