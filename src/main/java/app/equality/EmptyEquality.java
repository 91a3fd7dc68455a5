/*
 * Singleton value holder whose instances are all equal to one another. equals only compares null
 * pairs, so any two instances match. hashCode hashes a fixed array of falses and nulls, which
 * gives the same value for every instance, as equals requires.
 */
package app.equality;

import kotlin.jvm.internal.Intrinsics;
import values.ValueHolder;

import java.util.Arrays;

public final class EmptyEquality implements ValueHolder {
    public static final EmptyEquality INSTANCE = new EmptyEquality();

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EmptyEquality)) {
            return false;
        }
        return Intrinsics.areEqual((Object) null, (Object) null) && Intrinsics.areEqual((Object) null, (Object) null) && Intrinsics.areEqual((Object) null, (Object) null) && Intrinsics.areEqual((Object) null, (Object) null) && Intrinsics.areEqual((Object) null, (Object) null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
