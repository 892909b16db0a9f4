/*
 * Holds a horse id, optional code and qualifier flag, defaulting to 0, null and false.
 */
package co.ralmeria.ioc.Models

class DeclarationBodyModel : BaseModel() {
    var horse_id: Int = 0
    var code: String? = null
    var qualifier: Boolean = false
}
