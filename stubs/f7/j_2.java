/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package f7;

public class j_2 {
    public static final f7.i_2 a = new f7.i_2();
}
