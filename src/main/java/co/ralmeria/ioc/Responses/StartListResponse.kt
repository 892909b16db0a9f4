/*
 * Wraps StartListModel entries as a ServiceResponse; data is lateinit, so reading it before it is
 * set throws.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.StartListModel

import java.util.ArrayList

class StartListResponse : ServiceResponse(){
    lateinit var data : ArrayList<StartListModel>
}
