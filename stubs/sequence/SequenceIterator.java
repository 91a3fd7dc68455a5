/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package sequence;

public class SequenceIterator implements java.util.Iterator<Object> {
    public SequenceIterator(SourceSequence source) {}
    public boolean hasNext() { return false; }
    public Object next() { throw new java.util.NoSuchElementException(); }
}
