/*
 * Holds a horse entry's photos, owner, medal, level and flag, with season and horse each inside a
 * DataObjResponse.
 */
package co.ralmeria.ioc.Models

import co.ralmeria.ioc.Responses.DataObjResponse

class HorseChModel: BaseModel() {
    /**
     * Reading any lateinit field before it is assigned throws.
     */
    lateinit var main_photo: String
    lateinit var owner_name: String
    lateinit var photo: String
    lateinit var season: DataObjResponse<SeasonModel>
    lateinit var horse: DataObjResponse<HorseModel>
    lateinit var medal: String
    lateinit var level: BaseModel
    lateinit var flag: String

}
