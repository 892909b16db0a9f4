/*
 * Holds one competition's data as mutable fields on a BaseModel subclass, with no logic of its
 * own; callers assign the fields and read them back.
 */
package co.ralmeria.ioc.Models

import java.util.ArrayList

class CompetitionModel : BaseModel() {

    /**
     * Reading a lateinit field before it is assigned throws, whereas nullable fields start as
     * null.
     */
    lateinit var formatted_date: String
    lateinit var status: String
    lateinit var start_time: String
    var original_id: Int = 0
    var article : Article? = null
    lateinit var height : String
    var class_no: String? = null
    var event: EventModel? = null
    var prize_money: String? = null
    lateinit var qualifier_class: String
    var coursePlans: ArrayList<CoursePlan>? = null
    lateinit var arena : String
    var no_horses_allowed : Int = 0
    lateinit var last_prize: String
    /**
     * Three breaks, each stored as a number paired with optional text.
     */
    var first_break: Int = 0
    var first_break_text: String? = null
    var second_break: Int = 0
    var second_break_text: String? = null
    var third_break: Int = 0
    var third_break_text: String? = null

}
