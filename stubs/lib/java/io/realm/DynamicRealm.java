// Stand-in for Realm's DynamicRealm (not served here): the in-memory store's schema, handed to migrations
package io.realm;

/**
 * Only the schema is exposed, unlike Realm's DynamicRealm, which also queries objects.
 */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
