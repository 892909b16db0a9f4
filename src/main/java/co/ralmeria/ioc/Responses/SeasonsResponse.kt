/*
 * Service reply with seasons nested under seasons.data.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.SeasonModel

class SeasonsResponse : ServiceResponse() {
    lateinit var seasons : DataResponse<SeasonModel>
}
