/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package w4;

public class a_2 {
    public static final a_2 b = new a_2();
    public static final a1.a_2 a = new a1.a_2();
}
