// Stand-in for Firestore's immutable sorted set: insert() gives a new set.
package collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

public final class ImmutableSortedSet implements Iterable {
    public final TreeSet items;

    public ImmutableSortedSet(Collection items) {
        this.items = new TreeSet(items);
    }

    public ImmutableSortedSet insert(Object item) {
        ImmutableSortedSet set = new ImmutableSortedSet(items);
        set.items.add(item);
        return set;
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}
