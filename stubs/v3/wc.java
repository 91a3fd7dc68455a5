/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package v3;

public class wc {
    public final String i;
    public wc(String rawValue) { i = rawValue; }
}
