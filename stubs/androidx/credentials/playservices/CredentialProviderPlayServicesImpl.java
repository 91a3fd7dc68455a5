/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package androidx.credentials.playservices;

public class CredentialProviderPlayServicesImpl {
    public static final Companion Companion = new Companion();
    public static final class Companion {}
    public static void $r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc(Object callback, Object value) {}
    public static void $r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8(Object callback, Object value) {}
    public static void $r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y(Object callback, Object value) {}
    public static void $r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I(Object callback, Exception e) {}
    public static void $r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o(Object callback, Object ref) {}
}
