/*
 * Service reply with qualifying events nested under qualifiers.data.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.QualifyingEventModel

class QualifyingEventResponse : ServiceResponse() {
    lateinit var qualifiers : DataResponse<QualifyingEventModel>
}
