/*
 * Holds one contributer's result for a nation across two rounds; every field starts with a
 * default.
 */
package co.ralmeria.ioc.Models

class NationResultModel {
    var rank: String? = null
    var contributer: ContributerModel? = null
    var prize_money: Double = 0.toDouble()
    /**
     * Each scratch flag starts as false.
     */
    var round_one_scratch: Boolean = false
    var round_two_scratch: Boolean = false
    var first_result: String? = null
    var second_result: String? = null
}
