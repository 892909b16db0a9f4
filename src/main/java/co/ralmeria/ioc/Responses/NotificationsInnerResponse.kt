/*
 * Plain wrapper, not a ServiceResponse, that nests notifications under notifications.data.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.BaseModel

class NotificationsInnerResponse {
    lateinit var notifications: DataResponse<BaseModel>
}
