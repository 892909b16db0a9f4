/*
 * Root presenter contract with one teardown hook, onDestroy, for presenters to implement.
 */
package co.ralmeria.ioc.Interfaces

interface BasePresenter {

    fun onDestroy()

}
