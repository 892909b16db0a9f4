/*
 * Describes one start-list entry linking an event, athlete and horse, any of which may be null, to
 * a result that must be assigned before it is read.
 */
package co.ralmeria.ioc.Models

class StartListModel : BaseModel() {

    lateinit var nation: String
    lateinit var qualifier: String
    lateinit var reg_no: String
    var order: Int= 0
    var order_2: Int= 0
    var order_3: Int= 0
    var enter_time: String? = null
    var fbreaktext: String? = null
    var fbreak: Int= 0
    var flag: String? = null
    var original_id: Int = 0
    var event: EventModel? = null
    var athlete: AthleteModel? = null
    var horse: HorseModel? = null
    lateinit var result: ResultModel

}
