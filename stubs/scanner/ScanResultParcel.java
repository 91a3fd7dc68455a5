/* Stand-in for the ML Kit document scanner: the scan result extra. */
package scanner;

public class ScanResultParcel implements android.os.Parcelable {
    public final DocumentItem document;
    public ScanResultParcel(DocumentItem document) { this.document = document; }
    public int describeContents() { return 0; }
    public void writeToParcel(android.os.Parcel out, int flags) { out.writeParcelable(document, 0); }
    public static final Creator<ScanResultParcel> CREATOR = new Creator<ScanResultParcel>() {
        public ScanResultParcel createFromParcel(android.os.Parcel in) { return new ScanResultParcel(in.readParcelable(DocumentItem.class.getClassLoader(), DocumentItem.class)); }
        public ScanResultParcel[] newArray(int size) { return new ScanResultParcel[size]; }
    };
}
