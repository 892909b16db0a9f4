/*
 * Service reply with separate point-model lists for athletes and for horses.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.PointModel

class PointsResponse : ServiceResponse() {
    lateinit var athletes: ArrayList<PointModel>
    lateinit var horses: ArrayList<PointModel>
}
