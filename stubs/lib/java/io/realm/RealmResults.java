// Stand-in for Realm's RealmResults (not served here): a live query result; iteration walks a snapshot
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.snapshot().get(location);
    }

    @Override
    public int size() {
        return query.snapshot().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(query.snapshot()).iterator();
    }
}
