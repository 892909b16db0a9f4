/*
 * Holds user credentials with client, grant-type and refresh-token fields preset, plus account
 * flags and an optional athlete.
 */
package co.ralmeria.ioc.Models

class UserModel : BaseModel() {

    lateinit var password: String
    var client_secret: String = "YOUR_CLIENT_SECRET"
    var client_id: String = "YOUR_CLIENT_ID"
    var grant_type: String = "password"
    var refresh_token: String = ""
    var can_create_show: Int = 0
    var athlete_id: Int = 0
    var athlete: AthleteModel? = null

}
