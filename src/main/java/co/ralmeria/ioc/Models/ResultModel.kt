/*
 * Holds one competitor's result row on top of BaseModel: rank, prize money, and per-round times
 * and fault counts kept as strings, plus the linked contributer record.
 */
package co.ralmeria.ioc.Models

class ResultModel : BaseModel() {

    var original_id: Int = 0
    lateinit var rank: String
    lateinit var prize_money: String
    var start_order: Int= 0
    lateinit var round_one_time: String
    lateinit var round_one_total_faults: String
    lateinit var round_two_time: String
    lateinit var round_two_total_faults: String
    lateinit var total_phases_faults: String
    lateinit var jump_off_total_faults: String
    lateinit var round_two_faults: String
    lateinit var final_result: String
    lateinit var contributer: ContributerModel

}
