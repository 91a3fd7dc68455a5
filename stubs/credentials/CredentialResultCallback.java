/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package credentials;

public interface CredentialResultCallback {
}
