/*
 * Service reply carrying a single user model as data.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.UserModel

class ProfileResponse : ServiceResponse() {
    lateinit var data: UserModel
}
