/*
 * Generic open wrapper that exposes one non-null object of type T as data.
 */
package co.ralmeria.ioc.Responses

open class DataObjResponse<T : Any>{
    lateinit var data : T
}
