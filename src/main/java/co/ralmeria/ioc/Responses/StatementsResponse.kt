package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.StatementModel

/**
 * Extended from DataResponse
 * It accepts StatementModel MVC model
 */
class StatementsResponse : DataResponse<StatementModel>() {}
