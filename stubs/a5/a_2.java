/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package a5;

public class a_2 {
    public final String module = "ocr_chinese";
    public final String language = "chi_sim";
}
