/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package x3;

public class ma {
    public final com.google.android.gms.tasks.Task<String> e = com.google.android.gms.tasks.Tasks.forResult("stand-in");
    public final java.util.HashMap<Object, Long> i = new java.util.HashMap<>();
    public Object g;
}
