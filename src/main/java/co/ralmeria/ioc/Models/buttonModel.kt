/*
 * Holds a button's name and url, both lateinit, so each must be set before it is read.
 */
package co.ralmeria.ioc.Models

class buttonModel {
    lateinit var name:String
    lateinit var url:String
}
