/* Stand-in for Play services availability: the installed Play services version. */
package availability;

public class ApiAvailability {
    public static long apkVersion(android.content.Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
