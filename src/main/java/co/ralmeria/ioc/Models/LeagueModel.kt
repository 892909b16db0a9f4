/*
 * Holds a league's about_url, plus image and rule, both typed imageModel.
 */
package co.ralmeria.ioc.Models

class LeagueModel: BaseModel() {
    lateinit var about_url: String
    lateinit var image: imageModel
    lateinit var rule: imageModel
}
