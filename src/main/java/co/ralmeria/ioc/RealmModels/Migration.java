/*
 * Realm schema migration that, when upgrading from version 0, creates the Notification class with
 * required content and id fields.
 */
package co.ralmeria.ioc.RealmModels;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Upgrades from any other old version leave the schema unchanged.
        if (oldVersion == 0) {
            schema.create("Notification")
                    .addField("content", String.class, FieldAttribute.REQUIRED)
                    .addField("id", Integer.class, FieldAttribute.REQUIRED);
        }
    }
}
