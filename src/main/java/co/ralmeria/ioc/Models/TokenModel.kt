/*
 * Holds an access token; reading it before assignment throws.
 */
package co.ralmeria.ioc.Models

class TokenModel {
    lateinit var accessToken: String
}
