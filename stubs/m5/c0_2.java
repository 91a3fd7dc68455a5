/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package m5;

public class c0_2 {
    public c0_2(v3.h_2 event, byte flags) {}
}
