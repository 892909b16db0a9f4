/*
 * Shared open base for the data models, holding common fields that subclasses inherit. Nullable
 * fields default to null and id to 0, while lateinit fields throw
 * UninitializedPropertyAccessException if read before assignment.
 */
package co.ralmeria.ioc.Models

import java.util.ArrayList

open class BaseModel {
    lateinit var created_at : String
    lateinit var updated_at : String
    lateinit var username : String
    lateinit var token : String
    var name : String? = null
    lateinit var email : String
    lateinit var content : String
    lateinit var file : String
    lateinit var dev_type : String
    var show_id : Int? = null
    var league_page : String? =null
    var league_id : String? = null
    var id = 0
    var competitions : ArrayList<CompetitionModel>? = null
    lateinit var event_code : String
    var link : String ? =null
    lateinit var type : String
    var competition_id : Int? = null
}
