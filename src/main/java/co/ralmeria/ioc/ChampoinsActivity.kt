/*
 * Loads a league's seasons, levels and winners from the remote API and shows them on one screen.
 * onCreate decodes the league from the intent, shows its name and logo, and requests its seasons.
 * When seasons arrive, the first one is marked selected and two requests run side by side:
 * getLevels fills the level spinner and getData fills the champions and horses lists. The level
 * spinner and the two list adapters share selectedLevel, adapter1 and adapter3, so the level
 * filter applies whichever of the two responses arrives first. Each request runs on a new thread
 * and delivers its result on the main thread.
 */
package co.ralmeria.ioc

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ralmeria.ioc.Adapters.ChampionsAdapter
import co.ralmeria.ioc.Adapters.ChampionsHorsesAdapter
import co.ralmeria.ioc.Adapters.ChampoinLevelsAdapter
import co.ralmeria.ioc.Adapters.SeasonsAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Controls.CTextView
import co.ralmeria.ioc.Models.BaseModel
import co.ralmeria.ioc.Models.LeagueModel
import co.ralmeria.ioc.Responses.ChampionsResponse
import co.ralmeria.ioc.Responses.LevelsResponse
import co.ralmeria.ioc.Responses.SeasonsResponse
import co.ralmeria.ioc.Utilities.Utilities
import co.ralmeria.ioc.ViewModels.ChampionsViewModel
import co.ralmeria.ioc.ViewModels.SeasonsViewModel

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChampoinsActivity : BaseActivity() {
    lateinit var seasonsViewModel: SeasonsViewModel
    lateinit var championsViewModel: ChampionsViewModel
    /**
     * Decoded from the "league" extra; the later league?.id!! calls throw if this is null, so the
     * extra must be present.
     */
    var league: LeagueModel? = null
    /**
     * Id of the first season in the response; stays 0 until the seasons arrive.
     */
    var selectedSeason:Int = 0
    /**
     * Stays null until the spinner reports a selection; getData passes its id to byLevel either
     * way.
     */
    var selectedLevel: BaseModel?=null
    /**
     * Both adapters are null until the first champions response, and the spinner listener reaches
     * them through safe calls.
     */
    var adapter1: ChampionsAdapter?=null
    var adapter3: ChampionsHorsesAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_champoins)
        val gson = Gson();

        league = gson.fromJson(intent.extras?.getString("league"), LeagueModel::class.java)
        // Passing a null factory uses the default factory for these view models.
        seasonsViewModel = ViewModelProviders.of(this, null).get<SeasonsViewModel>(SeasonsViewModel::class.java)
        championsViewModel = ViewModelProviders.of(this, null).get<ChampionsViewModel>(ChampionsViewModel::class.java)

        findViewById<CTextView>(R.id.name2_et).text = league?.name
        val api = Utilities.liveAPI("")
       // The response's onNext touches views, which is why results are observed on the main
       // thread.
       api.getLeagueSeasons(league?.id!!).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<SeasonsResponse>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(resp: SeasonsResponse) {
                    val adapter = SeasonsAdapter(this@ChampoinsActivity)
                    // The response must contain at least one season, because index 0 is read right
                    // after.
                    adapter.setList( resp.seasons?.data!!)
                    // The flag is set after setList on the same objects, so the adapter sees the
                    // first season as selected.
                    resp.seasons?.data!![0].IsSelected = true
                    selectedSeason = resp.seasons?.data!![0].id
                    findViewById<RecyclerView>(R.id.seasons_list).adapter = adapter

                    var layoutManager = LinearLayoutManager(this@ChampoinsActivity)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    findViewById<RecyclerView>(R.id.seasons_list).layoutManager = layoutManager

                    // Levels and champions are requested at the same time, so either response may
                    // arrive first.
                    this@ChampoinsActivity.getLevels(league?.id!!)
                    getData(selectedSeason)
                }
            })

        try {
            // Any exception from building or starting the logo load is caught and ignored, and the
            // screen shows without the logo.
            Picasso.get().load(String.format("%s", league?.image?.url)).into(findViewById<ImageView>(R.id.logo2_iv))
        } catch (e: Exception) {
        }

    }

    fun getLevels(leagueId:Int){
        val api = Utilities.liveAPI("")
        // The level list is requested for the current league.
        api.getLevels(league?.id!!).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<LevelsResponse>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(resp: LevelsResponse) {
                    val items =resp.levels
                    // Built with the application context and the spinner_item layout, using the
                    // same items list the listener reads by position.
                    val adapter = ChampoinLevelsAdapter(applicationContext,
                        R.layout.spinner_item,items)
                    findViewById<Spinner>(R.id.levels_spinner).adapter = adapter
                    findViewById<Spinner>(R.id.levels_spinner)
                        .setSelection(0)

                    findViewById<Spinner>(R.id.levels_spinner).onItemSelectedListener = object :
                        AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            adapterView: AdapterView<*>,
                            view: View,
                            position: Int,
                            id: Long
                        ) {
                            // Applies the chosen level to both adapters, so the visible list
                            // refilters at once when its data has already loaded.
                            selectedLevel = items[position]
                            adapter1?.byLevel(items[position].id)
                            adapter1?.notifyDataSetChanged()
                            adapter3?.byLevel(items[position].id)
                            adapter3?.notifyDataSetChanged()
                            // Levels 4 and 5 show the horses list instead of the champions list
                            if(items[position].id ==4 || items[position].id == 5){
                                findViewById<RecyclerView>(R.id.champions_list).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.horses_list).visibility = View.VISIBLE
                            }else{
                                findViewById<RecyclerView>(R.id.champions_list).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.horses_list).visibility = View.GONE
                            }
                        }

                        override fun onNothingSelected(adapterView: AdapterView<*>) {}
                    }
                }
            })
    }

    /**
     * Loads the champions and horses for the given season in the current league.
     */
    fun getData(seasonid:Int){
        val api = Utilities.liveAPI("")
        api.champions(seasonid,league?.id).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ChampionsResponse>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(resp: ChampionsResponse) {

                    // New adapters replace any earlier ones each time data arrives, so the spinner
                    // listener always reaches the latest pair.
                    adapter1 = ChampionsAdapter(this@ChampoinsActivity)
                    adapter3 = ChampionsHorsesAdapter(this@ChampoinsActivity)

                    adapter1?.setList( resp.champions?.data)
                    adapter3?.setList( resp.horses?.data)
                    findViewById<RecyclerView>(R.id.champions_list).adapter = adapter1
                    findViewById<RecyclerView>(R.id.horses_list).adapter = adapter3

                    // Each RecyclerView gets its own layout manager, because one instance cannot
                    // be attached to two lists.
                    var layoutManager = LinearLayoutManager(this@ChampoinsActivity)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    findViewById<RecyclerView>(R.id.champions_list).layoutManager = layoutManager

                    var layoutManager3 = LinearLayoutManager(this@ChampoinsActivity)
                    layoutManager3.orientation = LinearLayoutManager.VERTICAL
                    findViewById<RecyclerView>(R.id.horses_list).layoutManager = layoutManager3


                    // Applies the level that was chosen before this data arrived; if none was
                    // chosen yet, byLevel receives null.
                    adapter1?.byLevel(selectedLevel?.id)
                    adapter1?.notifyDataSetChanged()

                    adapter3?.byLevel(selectedLevel?.id)
                    adapter3?.notifyDataSetChanged()


                }
            })
    }

}
