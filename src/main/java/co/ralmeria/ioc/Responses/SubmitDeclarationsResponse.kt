/*
 * Extends ServiceResponse with an errors field typed as SubmitInnerDeclarationsResponse.
 */
package co.ralmeria.ioc.Responses

class SubmitDeclarationsResponse : ServiceResponse() {
    lateinit var errors: SubmitInnerDeclarationsResponse
}
