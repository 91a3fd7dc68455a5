/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package collectionutil;

public class ArrayUtils {
    public static java.util.List singletonList(Object value) { return java.util.Collections.singletonList(value); }
}
