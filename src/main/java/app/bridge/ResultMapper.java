/*
 * Maps one argument to one value, with the mapping fixed by kind at construction; each kind casts
 * the argument to the type it expects. The mappings cover hex formatting of a byte, reading a
 * Google ID token credential from a bundle, type filtering, canonical file paths and turning map
 * entries into text lines. Every throwable, checked or not, leaves through sneakyThrow unchanged.
 */
package app.bridge;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import e4.GoogleIdTokenCredential;
import e4.GoogleIdTokenParsingException;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Maps a single value to another, the mapping chosen by {@code kind}. */
public final class ResultMapper implements Function1 {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    Object[] args = new Object[1];
                    Byte b = (Byte) obj;
                    args[0] = b;
                    b.byteValue();
                    // %02x keeps two digits and formats a negative byte as unsigned: 10 gives 0a,
                    // and -1 gives ff.
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
                case 1:
                    Intrinsics.checkNotNullParameter(obj, "it");
                    // The argument is only checked for null; the result does not depend on it.
                    return x6.d_2.g.a() + 65536;
                case 2: {
                    g0.c_2 credential = (g0.c_2) obj;
                    Intrinsics.checkNotNullParameter(credential, "credential");
                    Bundle data = credential.b;
                    Intrinsics.checkNotNullParameter(data, "data");
                    try {
                        String id = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID");
                        String idToken = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN");
                        String displayName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME");
                        String familyName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME");
                        String givenName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME");
                        // On API 33 and up, the picture URI is read through a6.a_2.j; older
                        // versions use the untyped getParcelable with the same key.
                        Uri profilePictureUri = Build.VERSION.SDK_INT >= 33 ? (Uri) a6.a_2.j(data)
                                : (Uri) data.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI");
                        String phoneNumber = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER");
                        // id and idToken are required: a null one throws, and the catch turns that
                        // into a GoogleIdTokenParsingException. The other fields may stay null.
                        Intrinsics.checkNotNull(id);
                        Intrinsics.checkNotNull(idToken);
                        return new GoogleIdTokenCredential(id, idToken, displayName, familyName, givenName, profilePictureUri, phoneNumber);
                    } catch (Exception e) {
                        throw new GoogleIdTokenParsingException(e);
                    }
                }
                case 3: {
                    k6.e_2 element = (k6.e_2) obj;
                    // Anything that is not a d7.o_2 maps to null.
                    return element instanceof d7.o_2 ? (d7.o_2) element : null;
                }
                case 4: {
                    File file = (File) obj;
                    Intrinsics.checkNotNullParameter(file, "it");
                    // getCanonicalFile resolves relative parts and can throw IOException, which
                    // passes through unwrapped.
                    String path = file.getCanonicalFile().getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(path, "getAbsolutePath(...)");
                    return new u0.t0_2(path);
                }
                case 5:
                    Intrinsics.checkNotNullParameter((Context) obj, "it");
                    return EmptyList.INSTANCE;
                default: {
                    Map.Entry entry = (Map.Entry) obj;
                    Intrinsics.checkNotNullParameter(entry, "entry");
                    Object value = entry.getValue();
                    // Byte arrays are joined with ", " through ArraysKt.f, and other values go
                    // through String.valueOf, so null prints as null. For example, a key whose
                    // field a is width, with value 12, gives "  width = 12".
                    String text = value instanceof byte[] ? ArraysKt.joinToString((byte[]) value, ", ", "", "", -1, "...", null)
                            : String.valueOf(entry.getValue());
                    return "  " + ((x0.c_2) entry.getKey()).a + " = " + text;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Rethrows checked exceptions such as IOException without wrapping them. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the original object is thrown as it is; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
