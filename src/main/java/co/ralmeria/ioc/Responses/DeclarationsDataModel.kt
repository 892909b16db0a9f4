/*
 * Declaration payload made of a nullable event list, a boolean flag and a remaining_seconds count
 * that starts at zero.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.EventModel

class DeclarationsDataModel {
    var events : ArrayList<EventModel>? = null
    var original_id = false
    var remaining_seconds = 0
}
