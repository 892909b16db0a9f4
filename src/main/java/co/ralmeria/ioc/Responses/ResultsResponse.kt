/*
 * Service reply whose data is an ArrayList of result models.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.ResultModel

class ResultsResponse : ServiceResponse() {
    lateinit var data : ArrayList<ResultModel>
}
