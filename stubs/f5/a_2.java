/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package f5;

public class a_2 {
    public static final a_2 c = new a_2();
    public final String module = "ocr_latin";
    public final String language = "eng";
}
