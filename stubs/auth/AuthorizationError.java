/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package auth;

public class AuthorizationError extends Exception {
    public AuthorizationError(String type, String message) { super(message); }
}
