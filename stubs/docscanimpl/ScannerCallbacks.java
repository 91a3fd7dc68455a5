/* Stand-in for the ML Kit document scanner: the callbacks binder. */
package docscanimpl;

public class ScannerCallbacks extends android.os.Binder implements android.os.IInterface {
    public ScannerCallbacks(int kind) {}
    public android.os.IBinder asBinder() { return this; }
}
