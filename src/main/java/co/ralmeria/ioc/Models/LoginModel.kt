/*
 * Pairs the logged-in UserModel with its TokenModel access_token; both are lateinit.
 */
package co.ralmeria.ioc.Models

class LoginModel: BaseModel() {
    lateinit var user: UserModel
    lateinit var access_token: TokenModel
}
