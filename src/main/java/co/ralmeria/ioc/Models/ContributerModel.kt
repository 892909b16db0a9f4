/*
 * Links a competition, athlete and horse; only competition_id and reg_no may stay null.
 */
package co.ralmeria.ioc.Models

class ContributerModel {
    var competition_id: String? = null
    lateinit var flag: String
    lateinit var competition: CompetitionModel
    lateinit var athlete: AthleteModel
    lateinit var horse: HorseModel
    var reg_no: String? = null
    lateinit var nation: String
}
