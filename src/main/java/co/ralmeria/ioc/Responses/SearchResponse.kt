/*
 * Service reply whose data is an ArrayList of base models.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.BaseModel

class SearchResponse : ServiceResponse() {
    lateinit var data : ArrayList<BaseModel>
}
