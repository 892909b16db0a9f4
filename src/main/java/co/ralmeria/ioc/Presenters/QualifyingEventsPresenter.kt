/*
 * Passes view events to two view models. Creating the view loads the league's seasons, while
 * updates and taps both fetch calendars for the given season, league and page. The view reference
 * is held only until onDestroy clears it.
 */
package co.ralmeria.ioc.Presenters

import co.ralmeria.ioc.Interfaces.QualifyingEventsContract
import co.ralmeria.ioc.ViewModels.CalendersViewModel
import co.ralmeria.ioc.ViewModels.SeasonsViewModel

class QualifyingEventsPresenter(
        view: QualifyingEventsContract.View,
        private val calendersViewModel: CalendersViewModel,
        private val seasonsViewModel: SeasonsViewModel): QualifyingEventsContract.Presenter {

    private var view: QualifyingEventsContract.View? = view

    // View Created
    override fun onViewCreated(seasons: String, league_id: Int, page: Int) {
        // Only league_id is used here; seasons and page are ignored when the view is created.
        seasonsViewModel.getLeagueSeasons(league_id)
    }

    // View Updated
    override fun onViewUpdated(seasons: String, league_id: Int, page: Int) {
        calendersViewModel.getCalenders(seasons, league_id , page)
    }

    // Qualifying Events Tapped
    override fun onQualifyingEventsTapped(seasons: String, league_id: Int, page: Int) {
        // This makes the same call as onViewUpdated, so a tap with the same arguments requests the
        // same calendar page.
        calendersViewModel.getCalenders(seasons, league_id, page)
    }


    // Destroy Presenter
    override fun onDestroy() {
        // Clearing the reference means the presenter no longer holds the view once it is
        // destroyed.
        view = null
    }
}
