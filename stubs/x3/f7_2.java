/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package x3;

public class f7_2 {
    public f7_2(k.z2 info) {}
}
