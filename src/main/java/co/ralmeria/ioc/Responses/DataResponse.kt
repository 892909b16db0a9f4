/*
 * Generic open wrapper that exposes an ArrayList of T as data.
 */
package co.ralmeria.ioc.Responses

open class DataResponse<T> {
    lateinit var data : ArrayList<T>
}
