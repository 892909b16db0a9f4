/*
 * Shows a league's qualifying events in a vertical list, with a horizontal season selector and a
 * date filter. onCreate decodes the league from a JSON intent extra, builds both view models and
 * the presenter, asks the presenter for the first load, then observes each view model's live data.
 * When seasons arrive, the first season is preselected and its calendar is requested. When
 * calendars arrive, the list adapter is replaced and the loaders are hidden. Season taps return
 * through a SeasonCallback to presenter.onViewUpdated, and the date picker filters whichever
 * adapter is current.
 */
package co.ralmeria.ioc

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.Adapters.QualifyingEventsAdapter
import co.ralmeria.ioc.Adapters.SeasonsMultiAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Interfaces.QualifyingEventsContract
import co.ralmeria.ioc.Interfaces.SeasonCallback
import co.ralmeria.ioc.Models.LeagueModel
import co.ralmeria.ioc.Presenters.QualifyingEventsPresenter
import co.ralmeria.ioc.Responses.CalendersResponse
import co.ralmeria.ioc.Responses.SeasonsResponse
import co.ralmeria.ioc.Utilities.Globals
import co.ralmeria.ioc.Utilities.Utilities
import co.ralmeria.ioc.ViewModels.CalendersViewModel
import co.ralmeria.ioc.ViewModels.SeasonsViewModel
import com.google.gson.Gson
import com.wang.avi.AVLoadingIndicatorView
import java.text.SimpleDateFormat
import java.util.Calendar

class QualifyingEventsActivity : BaseActivity(), DatePickerDialog.OnDateSetListener,
    QualifyingEventsContract.View {
    /**
     * Assigned only through setPresenter, so setPresenter must run before any presenter call, as
     * it does in onCreate.
     */
    internal lateinit var presenter: QualifyingEventsContract.Presenter
    lateinit var calendersViewModel: CalendersViewModel
    lateinit var seasonsViewModel: SeasonsViewModel
    private var currentPage = 1
    private var isLastPage2 = false
    var isLoading2 = false
    var seasoncallBack: SeasonCallback? = null
    private val PAGE_START = 1
    private val TOTAL_PAGES = 5
    /**
     * A single vertical layout manager, reused by every displayQualifyingEvents call.
     */
    val llm = LinearLayoutManager(this)
    var adapter2: QualifyingEventsAdapter? = null

    var league: LeagueModel? = null
    var selectedSeason = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualifying_events)
        val gson = Gson()
        val extras = intent.extras
        // The league extra is required: league?.id!! below throws if it is absent or has no id.
        league = gson.fromJson(extras?.getString("league"), LeagueModel::class.java)

        // Initialize and obtain view models
        calendersViewModel = CalendersViewModel()
        seasonsViewModel = SeasonsViewModel()
        setPresenter(QualifyingEventsPresenter(this, calendersViewModel, seasonsViewModel))

        // Load data through presenter
        presenter.onViewCreated(
            Globals.seasonModel?.id.toString(),
            league?.id!!,
            currentPage
        )

        // Observe calenders response
        calendersViewModel.calendersResponseMutableLiveData.observe(this) { response ->
            displayQualifyingEvents(response)
        }

        // Observe seasons response
        seasonsViewModel.seasonsResponseMutableLiveData.observe(this) { response ->
            displaySeasons(response)
        }

        // Observer callbacks run only after onCreate finishes, so this callback already exists
        // when displaySeasons hands it to the adapter.
        seasoncallBack = object : SeasonCallback {
            override fun setList(ids: String?) {
                // list is the ids of the selected seasons
                presenter.onViewUpdated(ids!!, league?.id!!, currentPage)
            }
        }

        findViewById<View>(R.id.date_btn).setOnClickListener {
            val now = Calendar.getInstance()
            // Calendar.MONTH is zero-based, and so is the month the dialog takes and later returns
            // to onDateSet.
            DatePickerDialog(this, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    internal var format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)
        // A zero-based month index of 2 with day 5 formats as year-03-05, which is then passed to
        // the adapter's date filter.
        val formattedDate = format.format(calendar.time)
        val date = Utilities.convertToEnglishDigits(formattedDate)
        // A date picked before the first calendar response has no adapter to filter and is
        // ignored.
        if (adapter2 != null) adapter2!!.filterByDate(date)
    }

    override fun displayQualifyingEvents(qualifyingEventsResponse: CalendersResponse) {

        // A fresh adapter on each response drops any date filter applied earlier.
        adapter2 = QualifyingEventsAdapter(this)
        adapter2!!.setList(qualifyingEventsResponse.calenders?.data)

        findViewById<RecyclerView>(R.id.shows_list).adapter = adapter2
        llm.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.shows_list).layoutManager = llm
        findViewById<ProgressBar>(R.id.main_progress).visibility = View.GONE
        findViewById<AVLoadingIndicatorView>(R.id.loader_view).visibility = View.INVISIBLE
    }

    override fun displaySeasons(seasonsResponse: SeasonsResponse) {

        val seasonsAdapter = SeasonsMultiAdapter(this)
        // The !! throws if the response carries no season data.
        seasonsAdapter.setList(seasonsResponse?.seasons?.data!!)
        seasonsAdapter.setappCallback(seasoncallBack)

        if (seasonsResponse?.seasons?.data!!.isNotEmpty()) {
            seasonsResponse?.seasons?.data!![0].IsSelected = true
            selectedSeason = seasonsResponse?.seasons?.data!![0].id
        }

        findViewById<RecyclerView>(R.id.seasons_list).adapter = seasonsAdapter

        val llm2 = LinearLayoutManager(this)
        llm2.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.seasons_list).layoutManager = llm2

        if (seasonsResponse?.seasons?.data?.size!! > 0)
            calendersViewModel.getCalenders(
                seasonsResponse.seasons!!.data!![0].id.toString(),
                league?.id!!,
                currentPage
            )
    }

    override fun setPresenter(presenter: QualifyingEventsContract.Presenter) {
        this.presenter = presenter
    }
}
