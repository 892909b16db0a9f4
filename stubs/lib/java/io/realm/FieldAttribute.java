// Stand-in for Realm's FieldAttribute (not served here): attributes of a schema field
package io.realm;

public enum FieldAttribute {
    REQUIRED
}
