/*
 * Service reply with qualifying points nested under points.data.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.QualPointModel

class QualPointsResponse : ServiceResponse() {
    lateinit var points : DataResponse<QualPointModel>
}
