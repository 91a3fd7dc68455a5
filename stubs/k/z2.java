/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package k;

public class z2 {
    public Object b, c;
    public int d, e, f, g;
    public long a;
}
