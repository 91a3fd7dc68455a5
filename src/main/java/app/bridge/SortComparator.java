/*
 * Orders objects in one of four ways chosen by type. Type 0 sorts UriPermission objects by
 * persisted time, newest first. Type 1 (BY_VALUE) sorts map entries by ascending Integer value.
 * Type 2 ranks i_2 items by their fields. Any other type sorts map entries by their Comparable
 * keys.
 */
package app.bridge;

import android.content.UriPermission;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

import l1.i_2;

public final class SortComparator implements Comparator {
    public static final SortComparator BY_VALUE = new SortComparator(1);

    public final int type;

    public SortComparator(int type) {
        this.type = type;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                // The arguments are swapped here, so a permission persisted at 2000 comes before
                // one persisted at 1000.
                return Long.valueOf(((UriPermission) obj2).getPersistedTime()).compareTo(Long.valueOf(((UriPermission) obj).getPersistedTime()));
            case 1:
                return ((Integer) ((Map.Entry) obj).getValue()).compareTo((Integer) ((Map.Entry) obj2).getValue());
            case 2:
                i_2 first = (i_2) obj;
                i_2 second = (i_2) obj2;
                RecyclerView firstView = first.d;
                int result = 1;
                // Items with a non-null d come first. When both or neither have d, a true a wins,
                // then the higher b, then the lower c. For example, first.b 5 against second.b 3
                // gives 3 - 5 = -2, so the item with b 5 sorts first.
                if ((firstView == null) == (second.d == null)) {
                    boolean firstFlag = first.a;
                    if (firstFlag != second.a) {
                        return firstFlag ? -1 : 1;
                    }
                    int byB = second.b - first.b;
                    if (byB != 0) {
                        return byB;
                    }
                    int byC = first.c - second.c;
                    if (byC == 0) {
                        return 0;
                    }
                    return byC;
                } else if (firstView != null) {
                    result = -1;
                }
                return result;
            default:
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                Objects.requireNonNull(entry);
                Objects.requireNonNull(entry2);
                Object key = entry.getKey();
                Object key2 = entry2.getKey();
                ((Comparable) key).getClass();
                ((Comparable) key2).getClass();
                return ((Comparable) key).compareTo((Comparable) key2);
        }
    }
}
