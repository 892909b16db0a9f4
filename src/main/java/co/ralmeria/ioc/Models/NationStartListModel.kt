/*
 * Adds a nullable, mutable list of StartListModel contributers to BaseModel.
 */
package co.ralmeria.ioc.Models

class NationStartListModel: BaseModel() {
    var contributers: MutableList<StartListModel>? = null
}
