package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.ShowModel

import java.util.ArrayList

class ShowsImpResponse : ServiceResponse() {
    // Extended from ServiceResponse,
    // Created to store data array list of shows
    lateinit var data : ArrayList<ShowModel>
}
