/*
 * Holds one competition's values as mutable properties on top of BaseModel. Its lateinit strings
 * throw if read before they are assigned, while the Int fields default to zero and the nullable
 * event and course plans default to null.
 */
package co.ralmeria.ioc.Models

class CompetitionNoftModel : BaseModel() {

    lateinit var status: String
    var original_id: Int = 0
    lateinit var FEI_art: String
    var class_no: Int = 0
    lateinit var height: String
    lateinit var start_time: String
    lateinit var arena: String
    var first_break: Int = 0
    lateinit var first_break_text: String
    var second_break: Int = 0
    lateinit var second_break_text: String
    var third_break: Int = 0
    lateinit var third_break_text: String
    lateinit var prize_money: String
    var event: EventNotfModel? = null
    var no_horses_allowed: Int = 0
    var course_plan: String? = null
    var course_plan_2: String? = null
    lateinit var formatted_date: String
    lateinit var last_prize: String
}
