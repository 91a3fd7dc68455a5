/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package e4;

public class GoogleIdTokenParsingException extends Exception {
    public GoogleIdTokenParsingException(Throwable cause) { super(cause); }
}
