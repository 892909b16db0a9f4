// Stand-in for Realm's RealmMigration (not served here): run when the configured schema version rises
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
