/*
 * Service reply with access and refresh token strings, both lateinit and so required before
 * reading.
 */
package co.ralmeria.ioc.Responses

class LoginResponse : ServiceResponse() {
    lateinit var access_token : String
    lateinit var refresh_token : String
}
