/*
 * Sorted map that keeps up to maxSize entries in a sorted list searched by binary search and puts
 * the rest in an overflow TreeMap. Every key in the list is smaller than every key in the
 * overflow: inserts that land past the list go to the overflow, a full list pushes its largest
 * entry there, and removal from the list pulls the smallest overflow entry back. Both parts start
 * as shared empty collections and are replaced on first write; once immutable is set, writes
 * throw.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap extends AbstractMap {
    public static final int NONE = 0;
    public volatile MapEntrySet entrySetCache;
    public boolean immutable;
    public final int maxSize;
    public List entryList;
    public Map overflow;
    public Map descendingOverflow;

    public SmallSortedMap(int maxSize) {
        this.maxSize = maxSize;
        this.entryList = Collections.EMPTY_LIST;
        this.descendingOverflow = this.overflow = Collections.EMPTY_MAP;
    }

    /**
     * Returns the list index of key, or -(insertionPoint + 1) when absent; checking the last entry
     * first answers appends quickly. For keys 2, 5, 9 and key 7: the last compares lower, then mid
     * 1 (5) moves low to 2, mid 2 (9) moves high to 1, so -3 is returned, insertion point 2; key
     * 10 returns -(2 + 2) = -4.
     */
    public final int indexOfKey(Comparable key) {
        int size = this.entryList.size();
        int low = 0;
        int high = size - 1;
        if (high >= 0) {
            int compareToLast = key.compareTo(((SortedEntry) this.entryList.get(high)).key);
            if (compareToLast > 0) {
                return -(high + 2);
            }
            if (compareToLast == 0) {
                return high;
            }
        }
        while (low <= high) {
            int mid = (low + high) / 2;
            int compareToMid = key.compareTo(((SortedEntry) this.entryList.get(mid)).key);
            if (compareToMid < 0) {
                high = mid - 1;
            } else if (compareToMid <= 0) {
                return mid;
            } else {
                low = mid + 1;
            }
        }
        return -(low + 1);
    }

    public final void ensureMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        ensureMutable();
        if (!this.entryList.isEmpty()) {
            this.entryList.clear();
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    @Override
    public final boolean containsKey(Object obj) {
        Comparable comparable = (Comparable) obj;
        // Reads do not check immutable; a key that is not Comparable fails the cast with
        // ClassCastException.
        return indexOfKey(comparable) >= 0 || this.overflow.containsKey(comparable);
    }

    public final Map.Entry getEntry(int i) {
        return (Map.Entry) this.entryList.get(i);
    }

    public final Iterable overflowEntries() {
        return this.overflow.isEmpty() ? EmptyIterables.EMPTY : this.overflow.entrySet();
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetCache == null) {
            this.entrySetCache = new MapEntrySet(this, 2);
        }
        return this.entrySetCache;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmallSortedMap)) {
            return super.equals(obj);
        }
        SmallSortedMap smallSortedMap = (SmallSortedMap) obj;
        int size = size();
        if (size != smallSortedMap.size()) {
            return false;
        }
        int size2 = this.entryList.size();
        if (size2 != smallSortedMap.entryList.size()) {
            // With list parts of different lengths the positional comparison cannot line up, so
            // the full entry sets are compared.
            return entrySet().equals(smallSortedMap.entrySet());
        }
        for (int i = 0; i < size2; i++) {
            if (!getEntry(i).equals(smallSortedMap.getEntry(i))) {
                return false;
            }
        }
        if (size2 != size) {
            return this.overflow.equals(smallSortedMap.overflow);
        }
        return true;
    }

    public final SortedMap getOverflowMap() {
        ensureMutable();
        // Swaps the shared empty map for a TreeMap on first use and keeps a descending view of it
        // alongside.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflow = treeMap;
            this.descendingOverflow = treeMap.descendingMap();
        }
        return (SortedMap) this.overflow;
    }

    public final Object putEntry(Comparable key, Object value) {
        ensureMutable();
        int indexOfKey = indexOfKey(key);
        if (indexOfKey >= 0) {
            return ((SortedEntry) this.entryList.get(indexOfKey)).setValue(value);
        }
        ensureMutable();
        if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
            this.entryList = new ArrayList(this.maxSize);
        }
        // Example with maxSize 2 and keys 1, 3: putting 2 gives insertion point 1, so 3 moves to
        // the overflow and the list becomes 1, 2; putting 5 then gives insertion point 2, which is
        // not below maxSize, so 5 goes straight to the overflow.
        int insertionPoint = -(indexOfKey + 1);
        if (insertionPoint >= this.maxSize) {
            return getOverflowMap().put(key, value);
        }
        int size = this.entryList.size();
        // Array part is full: move its last entry to the overflow map
        if (size == this.maxSize) {
            SortedEntry evicted = (SortedEntry) this.entryList.remove(this.maxSize - 1);
            getOverflowMap().put(evicted.key, evicted.value);
        }
        this.entryList.add(insertionPoint, new SortedEntry(this, key, value));
        return null;
    }

    @Override
    public final Object get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int indexOfKey = indexOfKey(comparable);
        return indexOfKey >= 0 ? ((SortedEntry) this.entryList.get(indexOfKey)).value : this.overflow.get(comparable);
    }

    public final Object removeEntry(int index) {
        ensureMutable();
        Object removed = ((SortedEntry) this.entryList.remove(index)).value;
        if (!this.overflow.isEmpty()) {
            // The overflow iterates in ascending order, so its first entry is the smallest and
            // appending it keeps the list sorted and full.
            Iterator it = getOverflowMap().entrySet().iterator();
            Map.Entry next = (Map.Entry) it.next();
            Object key = next.getKey();
            Object value = next.getValue();
            this.entryList.add(new SortedEntry(this, (Comparable) key, value));
            it.remove();
        }
        return removed;
    }

    @Override
    public final int hashCode() {
        int size = this.entryList.size();
        int hash = 0;
        for (int index = 0; index < size; index++) {
            hash += ((SortedEntry) this.entryList.get(index)).hashCode();
        }
        return this.overflow.size() > 0 ? hash + this.overflow.hashCode() : hash;
    }

    @Override
    public final Object put(Object key, Object value) {
        if (key != null) {
            return putEntry((Comparable) key, value);
        }
        // A null key never reaches the list or overflow; its handling is left to
        // MapSupport.handlePut.
        MapSupport.handlePut();
        return null;
    }

    @Override
    public final Object remove(Object obj) {
        ensureMutable();
        Comparable comparable = (Comparable) obj;
        int indexOfKey = indexOfKey(comparable);
        if (indexOfKey >= 0) {
            return removeEntry(indexOfKey);
        }
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(comparable);
    }

    @Override
    public final int size() {
        // Counts both parts; the list never holds more than maxSize entries.
        return this.overflow.size() + this.entryList.size();
    }
}
