/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package b5;

public class a_2 {
    public final String module = "ocr_devanagari";
    public final String language = "hin";
}
