/*
 * Holds a qualifying event's rider level, date, level and competition numbers.
 */
package co.ralmeria.ioc.Models

class QualifyingEventModel: BaseModel()  {
    lateinit var rider_level_id: String
    lateinit var date: String
    var level_id: Int = 0
    var original_id: Int = 0
    var competition_number: Int = 0
}
