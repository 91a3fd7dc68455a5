/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package l1;

public class i_2 {
    public androidx.recyclerview.widget.RecyclerView d;
    public boolean a;
    public int b;
    public int c;
}
