/*
 * Service reply carrying a single show model as data.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.ShowModel

class ShowResponse : ServiceResponse() {
    lateinit var data : ShowModel
}
