/*
 * Groups a nation's rank and two round sums with its NationResultModel rows; all fields are
 * nullable.
 */
package co.ralmeria.ioc.Models

class NationResultSecionModel {
    var nation: String? = null
    var rank: String? = null
    var round_one_sum: String? = null
    var round_two_sum: String? = null
    var results: List<NationResultModel>? = null
}
