/*
 * Holds a qualification standing's rank, points, flag and owner nationality, with horse and
 * athlete each inside a DataObjResponse.
 */
package co.ralmeria.ioc.Models

import co.ralmeria.ioc.Responses.DataObjResponse

class QualPointModel: BaseModel()  {
    var original_id: Int = 0
    lateinit var show_rank: String
    lateinit var flag: String
    var show_points: Int = 0
    lateinit var owner_nationality: String
    /**
     * Callers must handle a null horse or athlete.
     */
    var horse: DataObjResponse<HorseModel>? = null
    var athlete: DataObjResponse<AthleteModel>? = null
}
