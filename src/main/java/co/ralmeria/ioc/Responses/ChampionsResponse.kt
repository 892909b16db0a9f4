/*
 * Service reply carrying two wrapped lists, champions and horses, each inside a DataResponse. Both
 * are lateinit, so reading either before it is assigned throws.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.ChampionModel
import co.ralmeria.ioc.Models.HorseChModel

class ChampionsResponse : ServiceResponse() {
    lateinit var champions : DataResponse<ChampionModel>
    lateinit var horses : DataResponse<HorseChModel>
}
