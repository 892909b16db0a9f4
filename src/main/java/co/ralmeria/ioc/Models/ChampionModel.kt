/*
 * Champion record over BaseModel with medal, photos and ids defaulting to 0; athlete and season
 * arrive wrapped in DataObjResponse.
 */
package co.ralmeria.ioc.Models

import co.ralmeria.ioc.Responses.DataObjResponse

class ChampionModel : BaseModel() {

     lateinit var medal: String
     var level_id : Int = 0
     var original_id : Int = 0
     lateinit var photo: String
     lateinit var main_photo: String
     lateinit var athlete: DataObjResponse<AthleteModel>
     lateinit var season: DataObjResponse<SeasonModel>

}
