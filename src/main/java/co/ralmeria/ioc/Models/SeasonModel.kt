/*
 * Describes a season entry whose selection flag starts false.
 */
package co.ralmeria.ioc.Models

class SeasonModel : BaseModel() {

    var IsSelected: Boolean = false
    lateinit var season: String
    var year_final: Int = 0


}
