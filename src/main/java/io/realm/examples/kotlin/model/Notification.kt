package io.realm.examples.kotlin.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm data model class - Notification
 */
open class Notification(
        @PrimaryKey
        var id: Long = 0,
        var content: String = "",
        var is_read: Int = 0
) : RealmObject()
