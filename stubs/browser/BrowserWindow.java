/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package browser;

public class BrowserWindow {
    public Owner owner;
    public static class Owner { public android.webkit.WebView webView; }
}
