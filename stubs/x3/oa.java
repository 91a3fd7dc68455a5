/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package x3;

public class oa {
    public static v3.gc a;
}
