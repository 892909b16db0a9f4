/*
 * Base for the reply classes: a response flag that defaults to false, a required message and a
 * nullable error.
 */
package co.ralmeria.ioc.Responses

open class ServiceResponse {
    var response = false
    lateinit var message: String
    var error : String? = null
}
