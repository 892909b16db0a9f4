/*
 * Describes an event with its fees, dates, prize money, contributers and show on top of BaseModel.
 * Each lateinit property throws if read before assignment, while original_id, max_horses_per_rider
 * and entry_fee default to zero.
 */
package co.ralmeria.ioc.Models

class EventModel : BaseModel() {
    var original_id: Int = 0
    lateinit var discipline: String
    lateinit var code: String
    var max_horses_per_rider: Int = 0
    lateinit var no_of_competitions: String
    lateinit var start_date: String
    lateinit var end_date: String
    var entry_fee: Int = 0
    lateinit var entry_fee_currency: String
    lateinit var total_prize_money: String
    lateinit var prize_money_currency: String
    lateinit var contributers: List<ContributerModel>
    lateinit var show: ShowModel
}
