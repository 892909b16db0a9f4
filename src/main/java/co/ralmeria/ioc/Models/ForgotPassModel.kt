/*
 * Copies three optional constructor arguments into email, FEI_id and birth_date.
 */
package co.ralmeria.ioc.Models

class ForgotPassModel(val emailparam: String? = null, val FEI_idparam: String? = null, val birth_dateparam: String? = null) {

    lateinit var email: String
    lateinit var FEI_id: String
    lateinit var birth_date: String

    /**
     * Each null argument becomes an empty string, so all three lateinit properties are set once
     * construction finishes.
     */
    init {
        email = emailparam ?: ""
        FEI_id = FEI_idparam ?: ""
        birth_date = birth_dateparam ?: ""
    }

}
