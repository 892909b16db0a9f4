/*
 * Holds one image url, which must be set before any read or access throws.
 */
package co.ralmeria.ioc.Models

class imageModel {
    lateinit var url:String
}
