// Stand-in for Realm's RealmChangeListener (not served here): called after each committed transaction
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
