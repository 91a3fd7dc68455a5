/* Stand-in for the ML Kit document scanner: the scanned PDF and its page count. */
package scanner;

public class DocumentItem implements android.os.Parcelable {
    public final android.net.Uri uri;
    public final Integer pageCount;
    public DocumentItem(android.net.Uri uri, Integer pageCount) { this.uri = uri; this.pageCount = pageCount; }
    public int describeContents() { return 0; }
    public void writeToParcel(android.os.Parcel out, int flags) { out.writeParcelable(uri, 0); out.writeInt(pageCount); }
    public static final Creator<DocumentItem> CREATOR = new Creator<DocumentItem>() {
        public DocumentItem createFromParcel(android.os.Parcel in) { return new DocumentItem(in.readParcelable(android.net.Uri.class.getClassLoader(), android.net.Uri.class), in.readInt()); }
        public DocumentItem[] newArray(int size) { return new DocumentItem[size]; }
    };
}
