/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package q4;

public class e_2 {
    public Object a;
    public Object b;
}
