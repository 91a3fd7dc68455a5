/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package e5;

public class a_2 {
    public final String module = "ocr_korean";
    public final String language = "kor";
}
