/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package d5;

public class a_2 {
    public final String module = "ocr_japanese";
    public final String language = "jpn";
}
