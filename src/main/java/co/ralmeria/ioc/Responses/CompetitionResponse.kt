/*
 * Service reply holding a single competition model as data, not a list.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.CompetitionModel

class CompetitionResponse : ServiceResponse() {
    lateinit var data : CompetitionModel
}
