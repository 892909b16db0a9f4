/*
 * Calendar entry over BaseModel, holding its dates, venue, flag, season and status as strings.
 */
package co.ralmeria.ioc.Models

class CalendarModel : BaseModel() {
    lateinit var nf : String
    lateinit var start_date : String
    lateinit var end_date : String
    /**
     * Backticks quote final, a Kotlin modifier keyword, as the property name.
     */
    lateinit var `final` : String
    lateinit var flag : String
    lateinit var venue : String
    lateinit var formatted_date : String
    lateinit var global_season : String
    lateinit var events : String
    lateinit var fei_schedule : String
    lateinit var status: String
}
