package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.ShowModel

import java.util.ArrayList

/**
 * Holds the same data as ShowsImpResponse
 */

class ShowsResponse : ServiceResponse() {
    lateinit var data : ArrayList<ShowModel>
}
