/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package v3;

public class gc {
    public gc(int kind) {}
    public Object c(Object options) { return new x3.ma(); }
}
