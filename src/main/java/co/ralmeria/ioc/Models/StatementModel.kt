/*
 * Pairs a currency with an optional array of statement rows.
 */
package co.ralmeria.ioc.Models

class StatementModel {

    lateinit var currency: String
    var statements: Array<StatementParticulars>? = null

}
