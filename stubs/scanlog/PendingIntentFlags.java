/* Stand-in for the ML Kit document scanner: PendingIntent flag checks. */
package scanlog;

public class PendingIntentFlags {
    public static final android.content.ClipData emptyClipData = android.content.ClipData.newPlainText(null, "");
    public static boolean isSet(int flags, int flag) { return (flags & flag) != 0; }
}
