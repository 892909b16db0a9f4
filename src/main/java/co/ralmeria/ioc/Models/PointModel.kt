/*
 * Holds season and level ids, FEI_id, total points and order; only the Int fields and qualified
 * start with values.
 */
package co.ralmeria.ioc.Models

class PointModel: BaseModel()  {
    lateinit var season_id: String
    var level_id: Int = 0
    lateinit var FEI_id: String
    var total_points: Int = 0
    lateinit var order: String
    lateinit var flag: String
    lateinit var detail: String
    var qualified: String = ""
}
