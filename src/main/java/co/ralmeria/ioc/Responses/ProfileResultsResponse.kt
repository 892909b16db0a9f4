/*
 * Service reply whose data is an ArrayList of profile result models.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.ProfileResultModel

class ProfileResultsResponse : ServiceResponse() {
    lateinit var data: ArrayList<ProfileResultModel>
}
