/*
 * Shows a league's points standings, using a league passed as JSON in the launching intent. The
 * seasons request runs first, and its result starts both the points request for the first season
 * and the levels request. Network work runs on a new thread, and every result is handled on the
 * main thread, where the views are updated. The points and levels responses can arrive in either
 * order, so both callbacks share `selectedLevel`, `adapter1` and `adapter3`. Whichever callback
 * runs last applies the level filter and decides whether the athletes list or the horses list is
 * visible.
 */
package co.ralmeria.ioc

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.Adapters.ChampoinLevelsAdapter
import co.ralmeria.ioc.Adapters.PointsAdapter
import co.ralmeria.ioc.Adapters.SeasonsAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Models.BaseModel
import co.ralmeria.ioc.Models.LeagueModel
import co.ralmeria.ioc.Responses.DataObjResponse
import co.ralmeria.ioc.Responses.LevelsResponse
import co.ralmeria.ioc.Responses.PointsResponse
import co.ralmeria.ioc.Responses.SeasonsResponse
import co.ralmeria.ioc.Utilities.Utilities
import co.ralmeria.ioc.ViewModels.ChampionsViewModel
import co.ralmeria.ioc.ViewModels.SeasonsViewModel
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_points.*
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PointsActivity : BaseActivity() {

    lateinit var seasonsViewModel: SeasonsViewModel
    lateinit var championsViewModel: ChampionsViewModel

    /**
     * Stays 0 when the seasons response is empty, and `getData` is then called with 0.
     */
    var selectedSeason :Int = 0
    var league: LeagueModel? = null
    /**
     * Set by the spinner listener and read by `getData`, so that a level picked before the points
     * arrive is still applied.
     */
    var selectedLevel: BaseModel? = null
    /**
     * `adapter1` holds athletes (built with `true`) and `adapter3` holds horses (built with
     * `false`). Both are null until the first points response, so the spinner's `?.` calls do
     * nothing before then.
     */
    var adapter1: PointsAdapter? = null
    var adapter3: PointsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points)
        var gson = Gson()
        // The league is read from the `league` extra, and every later `league?.id!!` throws if it
        // was missing or failed to parse.
        league = gson.fromJson(intent.extras?.getString("league"), LeagueModel::class.java)

        seasonsViewModel =  ViewModelProviders.of(this, null)
                .get(SeasonsViewModel::class.java)
        championsViewModel =  ViewModelProviders.of(this, null)
                .get(ChampionsViewModel::class.java)

        Utilities.liveAPI("").getLeagueSeasons(league?.id!!)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<SeasonsResponse>() {
                override fun onCompleted() {
                }
                // On failure the error is only printed, and neither the points request nor the
                // levels request is started.
                override fun onError(error: Throwable) {
                   error.printStackTrace()
                }
                override fun onNext(resp: SeasonsResponse) {
                    var adapter = SeasonsAdapter(this@PointsActivity)

                    adapter.setList(resp.seasons?.data!!)
                    // The first season is marked selected, and its id becomes the season whose
                    // points are fetched.
                    if (resp.seasons?.data!!.isNotEmpty()) {
                        resp.seasons?.data!![0].IsSelected = true
                        selectedSeason =  resp.seasons?.data!![0].id
                    }
                    seasons_list.adapter = adapter
                    val linlayout = LinearLayoutManager(this@PointsActivity)
                    linlayout.orientation = RecyclerView.HORIZONTAL
                    seasons_list.layoutManager = linlayout
                    // The points and levels requests run concurrently from here.
                    getData(selectedSeason)
                    getLevels(league?.id!!)
                }

            })


        try {
            // Any exception thrown while building the image request is ignored, and the logo is
            // left as it was.
            Picasso.get().load(String.format("%s", league?.image?.url)).into(logo2_iv)
        }catch ( e :Exception) {
        }

    }

    /**
     * Fills the levels spinner for the current league, and its listener filters both points lists.
     */
    fun getLevels(leagueId: Int){

        Utilities.liveAPI("").getLevels(league?.id!!)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<LevelsResponse>() {
                override fun onCompleted() {
                }
                override fun onError(error: Throwable) {
                    error.printStackTrace()
                }
                override fun onNext(resp: LevelsResponse) {
                   // spinner
                    var levels = resp.levels

                    val dataAdapter = ChampoinLevelsAdapter(applicationContext, R.layout.spinner_item,levels)
                    var spinner = levels_spinner
                    spinner.adapter = dataAdapter
                    spinner.setSelection(0)
                    // The spinner listener reads `levels` captured from this response. Because of
                    // that, `selectedLevel` always points into this list.
                    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {

                            // For example, picking a level whose id is 5 filters both adapters by
                            // 5 and leaves only `points2_list`, the horses list, visible.
                            selectedLevel = levels!![position]
                            // If the points have not loaded yet, these calls do nothing, and
                            // `getData` applies `selectedLevel` when the points arrive.
                            adapter1?.byLevel(levels!![position].id)
                            adapter1?.notifyDataSetChanged()
                            adapter3?.byLevel(levels!![position].id)
                            adapter3?.notifyDataSetChanged()

                            // levels 4 and 5 show the horses list instead of the athletes list
                            if(levels!![position].id == 4 || levels!![position].id == 5) {
                                points1_list.visibility = View.GONE
                                points2_list.visibility = View.VISIBLE
                            } else {
                                points1_list.visibility = View.VISIBLE
                                points2_list.visibility = View.GONE
                            }
                        }

                        override fun onNothingSelected(adapterView: AdapterView<*>) {

                        }

                    }

                }
            })
    }

    fun  getData(seasonid: Int ) {
        Utilities.liveAPI("").points(seasonid,league?.id!!)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<DataObjResponse<PointsResponse>>() {
                override fun onCompleted() {
                }

                override fun onError(error: Throwable) {
                    error.printStackTrace()
                }
                override fun onNext(resp: DataObjResponse<PointsResponse>) {
                         // New adapters are built on every points response, so the previous filter
                         // is lost and is reapplied below.
                         adapter1 = PointsAdapter(this@PointsActivity, true)
                          adapter3 = PointsAdapter(this@PointsActivity, false)
                    adapter1?.setList(resp.data?.athletes)
                    adapter3?.setList(resp.data?.horses)
                    points1_list.adapter = adapter1
                    points2_list.adapter = adapter3
                    val linlayout1 = LinearLayoutManager(this@PointsActivity)
                    linlayout1.orientation = RecyclerView.VERTICAL
                    points1_list.layoutManager = linlayout1

                    val linlayout2 = LinearLayoutManager(this@PointsActivity)
                    linlayout2.orientation = RecyclerView.VERTICAL
                    points2_list.layoutManager = linlayout2

                    // If the levels have not arrived yet, `selectedLevel` is null, so the athletes
                    // list is shown.
                    if(selectedLevel?.id == 4 || selectedLevel?.id == 5) {
                        points1_list.visibility = View.GONE
                        points2_list.visibility = View.VISIBLE
                    } else {
                        points1_list.visibility = View.VISIBLE
                        points2_list.visibility = View.GONE
                    }

                    // This passes the current level id, or null if no level has been chosen yet,
                    // to both new adapters.
                    adapter1?.byLevel(selectedLevel?.id)
                    adapter1?.notifyDataSetChanged()
                    adapter3?.byLevel(selectedLevel?.id)
                    adapter3?.notifyDataSetChanged()
                }

            })
    }
}
