/*
 * Service reply whose data is a flat list of base models, unlike the nested inner variant.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.BaseModel

class NotificationsResponse : ServiceResponse() {
    lateinit var data: ArrayList<BaseModel>
}
