/*
 * Callback interface that hands one selected android Location to its listener.
 */
package co.ralmeria.ioc.Interfaces

import android.location.Location

interface mapCallBack {
    fun selectedLocation(location : Location)
}
