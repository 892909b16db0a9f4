/*
 * Holds one competition result; the ids and start_order start at 0, and the lateinit strings and
 * contributer throw if read before assignment.
 */
package co.ralmeria.ioc.Models

class ProfileResultModel {
    var original_id: Int = 0
    var competition_id: Int = 0
    lateinit var rank: String
    lateinit var prize_money: String
    lateinit var final_result: String
    var start_order: Int = 0
    lateinit var contributer: ContributerModel
    lateinit var final_result_web: String
    lateinit var final_result_pdf: String
}
