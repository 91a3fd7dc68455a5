/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package e4;

public class GoogleIdTokenCredential {
    public GoogleIdTokenCredential(String id, String idToken, String displayName, String familyName, String givenName, android.net.Uri picture, String phone) {}
}
