/* Stand-in for ML Kit's one-time start. */
package startup;

public class MlKitInit {
    public static void initialize(android.content.Context context, Object options) {}
}
