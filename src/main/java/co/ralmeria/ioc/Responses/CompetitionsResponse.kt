/*
 * Service reply whose data is an ArrayList of competition models.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.CompetitionModel

class CompetitionsResponse : ServiceResponse() {
    lateinit var data : ArrayList<CompetitionModel>
}
