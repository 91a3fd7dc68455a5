/*
 * Turns a SourceIterable into a List, choosing the shape by size. An empty source gives the shared
 * EmptyList, and one element gives a singleton list. Two or more elements are copied into a new
 * ArrayList in iteration order.
 */
package app.collections;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionHelper extends BaseSequence {
    public static List toList(SourceIterable source) {
        Iterator<Object> iterator = source.iterator();
        if (!iterator.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return CollectionsKt.listOf(first);
        }
        ArrayList list = new ArrayList();
        list.add(first);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
