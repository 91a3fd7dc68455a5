/*
 * Unchecked exception for failures while reading a Parcel. The Parcel-taking constructor appends
 * the parcel's current position and total size to the message, so "bad tag" becomes "bad tag
 * Parcel: pos=12 size=40".
 */
package app.parcel;

import android.os.Parcel;

public class ParcelReadException extends RuntimeException {
    public ParcelReadException(String msg, Parcel p) {
        super(describe(msg, p));
    }

    public ParcelReadException() {
    }

    public ParcelReadException(String cause) {
        super(cause);
    }

    public ParcelReadException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParcelReadException(Throwable cause) {
        super(cause);
    }

    private static String describe(String msg, Parcel p) {
        return msg + " Parcel: pos=" + p.dataPosition() + " size=" + p.dataSize();
    }
}
