/*
 * Service reply with calendar entries nested under calenders.data inside a DataResponse.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.CalendarModel

class CalendersResponse : ServiceResponse() {
    lateinit var calenders : DataResponse<CalendarModel>
}
