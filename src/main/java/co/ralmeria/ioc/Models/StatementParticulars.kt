/*
 * One statement line: date and description text, with prize and amount that may be null.
 */
package co.ralmeria.ioc.Models

data class StatementParticulars(
    var date: String? = null,
    var description: String? = null,
    var prize: Double? = null,
    var amount: Double? = null
)
