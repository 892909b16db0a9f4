/*
 * Pairs a presenter and a view for qualifying events: the presenter receives a seasons string,
 * league id and page on view creation, update or tap, and the view renders SeasonsResponse and
 * CalendersResponse results.
 */
package co.ralmeria.ioc.Interfaces

import co.ralmeria.ioc.Responses.CalendersResponse
import co.ralmeria.ioc.Responses.SeasonsResponse

interface QualifyingEventsContract {

    interface Presenter : BasePresenter {

        fun onViewCreated(seasons: String, league_id: Int, page: Int)

        fun onViewUpdated(seasons: String, league_id: Int, page: Int)

        fun onQualifyingEventsTapped(seasons: String, league_id: Int, page: Int)

    }

    interface View : BaseView<Presenter> {

        fun displaySeasons(seasonsResponse: SeasonsResponse)

        fun displayQualifyingEvents(qualifyingEventsResponse: CalendersResponse)

    }

}
