/*
 * Holds one optional competition, which stays null until something assigns it.
 */
package co.ralmeria.ioc.Models

class CompetitionNoftModelWrapper {
    var competition: CompetitionNoftModel? = null
}
