/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package f7;

public class k_2 {
    public long c;
    public void h() {}
    public void a() {}
}
