/*
 * Callback interface that passes a single Int count to its listener.
 */
package co.ralmeria.ioc.Interfaces

interface notfCallBack {
    fun notfCount(count: Int)
}
