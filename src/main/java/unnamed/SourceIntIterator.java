/*
 * Walks an IntSource by position from zero, rereading its size on every hasNext; nextInt advances
 * the index and adds no bound check of its own.
 */
package unnamed;

public final class SourceIntIterator extends PrimitiveIntIterator {
    public final IntSource source;
    public int index;

    public SourceIntIterator(IntSource source) {
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.source.size();
    }

    @Override
    public final int nextInt() {
        IntSource source = this.source;
        int i = this.index;
        this.index = i + 1;
        return source.getInt(i);
    }
}
