/*
 * Carries a single url string, which throws if read before it is set.
 */
package co.ralmeria.ioc.Models

class CoursePlan {
    lateinit var url: String
}
