/*
 * Holds one lateinit name; reading it before assignment throws an exception.
 */
package co.ralmeria.ioc.Models

class Article {
    lateinit var name: String
}
