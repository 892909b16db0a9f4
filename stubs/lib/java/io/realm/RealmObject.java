// Stand-in for Realm's RealmObject (not served here): base class of the objects the in-memory Realm stores
package io.realm;

/**
 * Empty, unlike Realm's RealmObject, which offers methods such as isManaged and deleteFromRealm.
 */
public abstract class RealmObject {
}
