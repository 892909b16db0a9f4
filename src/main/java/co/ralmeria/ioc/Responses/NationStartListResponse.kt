/*
 * Service reply with a nullable nation start list, which stays null until it is assigned.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.NationStartListModel

class NationStartListResponse : ServiceResponse() {
    var data : List<NationStartListModel>? = null
}
