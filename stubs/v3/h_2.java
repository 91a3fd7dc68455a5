/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package v3;

public class h_2 {
    public Object j;
    public h_2(int kind, boolean flag) {}
}
