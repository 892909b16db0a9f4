/*
 * Wraps StartListModel search results in a DataResponse; results must be assigned before it is
 * read.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.StartListModel

class StartListSearchResponse : ServiceResponse() {
    lateinit var results: DataResponse<StartListModel>
}
