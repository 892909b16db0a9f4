/*
 * Service reply carrying an ArrayList of league models as data.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.LeagueModel

class LeaguesResponse : ServiceResponse() {
    lateinit var data : ArrayList<LeagueModel>
}
