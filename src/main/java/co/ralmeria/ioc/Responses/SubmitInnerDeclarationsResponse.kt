/*
 * Holds a competition_id list of strings, used as the errors type of SubmitDeclarationsResponse.
 */
package co.ralmeria.ioc.Responses

class SubmitInnerDeclarationsResponse : ServiceResponse() {
    lateinit var competition_id: List<String>
}
