// Stand-in for a shrunk library iterator: walks a sorted set in order.
package androidx.datastore.preferences.protobuf;

import java.util.Iterator;

public final class SetIterator implements Iterator {
    public final Iterator items;

    public SetIterator(Iterator items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        return items.next();
    }
}
