/*
 * Service reply whose data is a list of ad models, which must be set before reading.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.AdModel

class AdvsResponse : ServiceResponse() {
    lateinit var data : List<AdModel>
}
