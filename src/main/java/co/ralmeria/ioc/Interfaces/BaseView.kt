/*
 * Generic view contract; a view receives its presenter of type T through setPresenter.
 */
package co.ralmeria.ioc.Interfaces

interface BaseView<T> {

    fun setPresenter(presenter: T)

}
