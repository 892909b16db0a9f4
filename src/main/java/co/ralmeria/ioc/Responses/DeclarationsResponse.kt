/*
 * Service reply whose data is a DeclarationsDataModel, which holds the events and the remaining
 * seconds.
 */
package co.ralmeria.ioc.Responses

class DeclarationsResponse : ServiceResponse() {
    lateinit var data : DeclarationsDataModel
}
