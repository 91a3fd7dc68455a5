/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package b1;

public class c_2 {
    private final String value;
    public c_2(String value) { this.value = value; }
    public int e(Object order) { return Integer.parseInt(value); }
}
