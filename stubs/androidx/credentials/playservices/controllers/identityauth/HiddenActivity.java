/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package androidx.credentials.playservices.controllers.identityauth;

public class HiddenActivity extends android.app.Activity {}
