/*
 * Service reply carrying a single league model as data.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.LeagueModel

class LeagueResponse : ServiceResponse() {
    lateinit var data : LeagueModel
}
