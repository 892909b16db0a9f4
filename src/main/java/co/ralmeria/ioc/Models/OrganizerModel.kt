/*
 * Adds an organizer's contact and address strings to BaseModel.
 */
package co.ralmeria.ioc.Models

class OrganizerModel: BaseModel() {
    lateinit var contact: String
    lateinit var address: String
}
