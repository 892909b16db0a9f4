/*
 * Service reply that wraps athletes in a DataResponse, so the list itself sits under athlete.data.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.AthleteModel

class AthletesResponse : ServiceResponse() {
    lateinit var athlete : DataResponse<AthleteModel>
}
