/*
 * Service reply with a nullable list of nation result sections, which stays null until it is
 * assigned.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.NationResultSecionModel

class NationResultsResponse : ServiceResponse() {
    var data : List<NationResultSecionModel>? = null
}
