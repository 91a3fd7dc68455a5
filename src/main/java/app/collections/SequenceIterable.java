/*
 * Adapts a SourceSequence so it can be used wherever an Iterable is expected, such as a for-each
 * loop. Each iterator() call starts a fresh SequenceIterator over the same source.
 */
package app.collections;

import kotlin.jvm.internal.markers.KMappedMarker;
import sequence.SequenceIterator;
import sequence.SourceSequence;

import java.util.Iterator;

public final class SequenceIterable implements Iterable, KMappedMarker {
    public final SourceSequence source;

    public SequenceIterable(SourceSequence source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new SequenceIterator(this.source);
    }
}
