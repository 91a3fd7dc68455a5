/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package s4;

public class a_2 {
    public final Data a;
    public a_2(String rawValue) { a = new Data(new v3.wc(rawValue)); }
    public static final class Data { public final Object h; Data(Object h) { this.h = h; } }
}
