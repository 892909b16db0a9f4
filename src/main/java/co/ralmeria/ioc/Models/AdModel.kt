/*
 * Data model extending BaseModel with FEI_id, nation, birth date, flag and an imageModel.
 */
package co.ralmeria.ioc.Models

class AdModel : BaseModel(
) {
    lateinit var FEI_id : String
    lateinit var nation : String
    lateinit var birth_date : String
    lateinit var flag : String
    lateinit var image : imageModel

}
