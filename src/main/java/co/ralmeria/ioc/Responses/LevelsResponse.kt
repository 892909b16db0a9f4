/*
 * Service reply listing levels as base models under the levels field.
 */
package co.ralmeria.ioc.Responses

import co.ralmeria.ioc.Models.BaseModel

class LevelsResponse : ServiceResponse() {
    lateinit var levels : ArrayList<BaseModel>
}
