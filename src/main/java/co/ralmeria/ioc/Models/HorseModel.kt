/*
 * Adds a horse's image, FEI_id and detail text to BaseModel.
 */
package co.ralmeria.ioc.Models

class HorseModel: BaseModel() {
    lateinit var image: String
    lateinit var FEI_id: String
    lateinit var detail: String
}
