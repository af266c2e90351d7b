/*
 * An array-backed list whose mutability is fixed by a constructor flag that is checked before
 * every change; only the first size slots of the array hold elements. Reads check the index
 * against size, while writes call checkMutable first and bump modCount. Growth replaces the array
 * with one roughly 1.5 times larger. mutableCopyWithCapacity produces a mutable copy, and
 * EMPTY_LIST is a shared, zero-length, non-mutable instance.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ImmutableObjectArray extends AbstractCopyableList implements RandomAccess {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final ImmutableObjectArray EMPTY_LIST = new ImmutableObjectArray(ImmutableObjectArray.EMPTY_ARRAY, 0, false);
    /**
     * The backing storage; slots at and beyond size are spare capacity.
     */
    public Object[] array;
    public int size;

    public ImmutableObjectArray(Object[] elements, int count, boolean mutable) {
        super(mutable);
        this.array = elements;
        this.size = count;
    }

    @Override
    public final void add(int i, Object element) {
        checkMutable();
        if (i >= 0) {
            int count = this.size;
            if (i <= count) {
                Object[] elements = this.array;
                if (count < elements.length) {
                    // With spare room, elements from i onward shift right by one in place. For
                    // example, inserting at 1 with size 3 moves slots 1-2 to 2-3.
                    System.arraycopy(elements, i, elements, i + 1, count - i);
                } else {
                    // When the array is full, the new capacity is length + length/2 + 1, but at
                    // least 10: length 0 gives 10 and length 10 gives 16. The elements before and
                    // after i are copied around the gap.
                    Object[] grown = new Object[Math.max(elements.length + (elements.length / 2) + 1, 10)];
                    System.arraycopy(this.array, 0, grown, 0, i);
                    System.arraycopy(this.array, i, grown, i + 1, this.size - i);
                    this.array = grown;
                }
                this.array[i] = element;
                this.size++;
                this.modCount++;
                return;
            }
        }
        // Reached for a negative index or one beyond size; inserting at exactly size appends.
        Failures.indexOutOfBounds(StringHelpers.indexMessage("Index:", i, this.size, ", Size:"));
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            Failures.indexOutOfBounds(StringHelpers.indexMessage("Index:", i, this.size, ", Size:"));
        }
    }

    @Override
    public final CopyableList mutableCopyWithCapacity(int i) {
        // The requested capacity may not be smaller than the current size; a capacity of 0,
        // possible only when empty, reuses the shared empty array.
        if (i >= this.size) {
            return new ImmutableObjectArray(i == 0 ? EMPTY_ARRAY : Arrays.copyOf(this.array, i), this.size, true);
        }
        Invariants.fail();
        return null;
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return this.array[i];
    }

    @Override
    public final Object remove(int i) {
        checkMutable();
        checkIndex(i);
        Object[] elements = this.array;
        Object removed = elements[i];
        int count = this.size;
        // Removing the last element needs no shift; otherwise the later elements move left by one.
        if (i < count - 1) {
            System.arraycopy(elements, i + 1, elements, i, (count - i) - 1);
        }
        this.size--;
        this.modCount++;
        return removed;
    }

    @Override
    public final Object set(int i, Object element) {
        checkMutable();
        checkIndex(i);
        Object[] elements = this.array;
        Object previous = elements[i];
        elements[i] = element;
        this.modCount++;
        return previous;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean add(Object element) {
        checkMutable();
        int count = this.size;
        Object[] elements = this.array;
        // Grows only when the array is full, using the same formula as indexed insertion.
        if (count == elements.length) {
            this.array = Arrays.copyOf(elements, Math.max(elements.length + (elements.length / 2) + 1, 10));
        }
        Object[] current = this.array;
        int index = this.size;
        this.size = index + 1;
        current[index] = element;
        this.modCount++;
        return true;
    }
}
