package app.bridge;

/** One document handed to a conversion, with its shown name and optional password. */
public final class ConvertInput {
    public final String path;
    public final String name;
    public final String password;

    public ConvertInput(String path, String name, String password) {
        this.path = path;
        this.name = name;
        this.password = password;
    }
}
