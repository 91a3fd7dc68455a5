/*
 * Holds one output file's path, shown name and MIME type, each set once by the constructor.
 */
package app.bridge;

/** One file that a conversion wrote. */
public final class OutputFile {
    public final String path;
    public final String name;
    public final String mime;

    public OutputFile(String path, String name, String mime) {
        this.path = path;
        this.name = name;
        this.mime = mime;
    }
}
