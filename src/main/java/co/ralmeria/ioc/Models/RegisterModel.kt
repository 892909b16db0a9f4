/*
 * Copies optional constructor arguments into mutable registration properties, turning each null
 * into an empty string so no lateinit property is left unset once construction ends.
 */
package co.ralmeria.ioc.Models

class RegisterModel(val emailparam:String? = null, val FEI_idparam:String? = null, val nameparam:String? = null, val passwordparam:String? = null, val phoneparam:String? = null) {

    lateinit var email: String
    lateinit var FEI_id: String
    lateinit var name: String
    lateinit var password: String
    lateinit var password_confirmation: String
    lateinit var phone: String
    lateinit var emergency_phone: String

    init {

        email = emailparam ?: ""
        FEI_id = FEI_idparam ?: ""
        name = nameparam ?: ""
        password = passwordparam ?: ""
        // The confirmation reuses the password argument, so both always start equal.
        password_confirmation = passwordparam ?: ""
        phone = phoneparam ?: ""
        // Also filled from the phone argument.
        emergency_phone = phoneparam ?: ""
    }
}
