/*
 * Athlete data over BaseModel; birth_date defaults to empty, while the other fields are lateinit.
 */
package co.ralmeria.ioc.Models

class AthleteModel :BaseModel(
) {
    lateinit var FEI_id : String
    lateinit var nation : String
    var birth_date = ""
    lateinit var image : String
    lateinit var flag : String
}
