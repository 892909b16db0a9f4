/*
 * Describes a show with its place, coordinates, dates, organizer and counts. The nested events,
 * image and buttons stay null until they are assigned.
 */
package co.ralmeria.ioc.Models

import java.util.ArrayList

class ShowModel : BaseModel() {

    var imp: Int = 0
    var horse_per_show: Int = 0
    lateinit var country: String
    lateinit var location: String
    /**
     * Both coordinates default to 0.0 when no value is set.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    lateinit var start_date: String
    lateinit var end_date: String
    var fei_prog:String = ""
    var original_id: Int = 0
    var events_count: Int = 0
    lateinit var organizer: OrganizerModel
    var year: Int = 0
    lateinit var formatted_date: String
    var events: ArrayList<EventModel>? = null
    var image: imageModel? = null
    var buttons: ArrayList<buttonModel>? = null
}
