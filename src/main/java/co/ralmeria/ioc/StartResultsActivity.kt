/*
 * Shows one competition's start list and results, reading the competition and show from JSON
 * strings in the intent extras and filling the header views from them. The start list comes from a
 * StartListViewModel's LiveData, and up to three break rows are spliced in right after the riders
 * whose order matches the competition's break values. Results are fetched through the live API on
 * a new thread and delivered on the main thread. They reload on pull-to-refresh and every 30
 * seconds from a Timer that onDestroy cancels. Four tab labels switch which of four RecyclerViews
 * is visible, and the two nation tabs are shown and loaded only when the article name equals one
 * fixed string.
 */
package co.ralmeria.ioc

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import co.ralmeria.ioc.Adapters.NationResultSectionsAdapter
import co.ralmeria.ioc.Adapters.NationStartListSectionsAdapter
import co.ralmeria.ioc.Adapters.ResultsAdapter
import co.ralmeria.ioc.Adapters.StartListAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Models.CompetitionModel
import co.ralmeria.ioc.Models.EventModel
import co.ralmeria.ioc.Models.ShowModel
import co.ralmeria.ioc.Models.StartListModel
import co.ralmeria.ioc.Responses.NationResultsResponse
import co.ralmeria.ioc.Responses.NationStartListResponse
import co.ralmeria.ioc.Responses.ResultsResponse
import co.ralmeria.ioc.Utilities.Utilities
import co.ralmeria.ioc.ViewModels.StartListViewModel

import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.tasomaniac.android.widget.DelayedProgressDialog

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_start_results.*

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class StartResultsActivity : BaseActivity() {
    var show: ShowModel?=null
    var competition: CompetitionModel? = null
    var event: EventModel? = null
    /**
     * Rebuilt from scratch every time the start list LiveData emits.
     */
    lateinit var adapter: StartListAdapter
    lateinit var delayedProgressDialog: DelayedProgressDialog
    lateinit var startListViewModel: StartListViewModel
    /**
     * Drives the 30-second results reload; created in onCreate and cancelled in onDestroy.
     */
    var tclose: Timer?=null
    /**
     * Replaced by a new instance on each successful results response.
     */
    lateinit var adapter2: ResultsAdapter
    /**
     * Resets all four labels to black text on a grey border and hides all four lists first, so at
     * most one tab ends highlighted. Index 0 is the start list, 1 the nation start list, 2 the
     * results and 3 the nation results; any other index leaves every list hidden.
     */
    fun selectTab(index:Int) {
        results_list. visibility = View.GONE
        nation_startlist_listview. visibility = View.GONE
        nation_results_listview. visibility = View.GONE
        start_list. visibility = View.GONE
        results_tv.setTextColor(resources.getColor(R.color.black))
        startlist_tv.setTextColor(resources.getColor(R.color.black))
        nation_results.setTextColor(resources.getColor(R.color.black))
        nation_startlist.setTextColor(resources.getColor(R.color.black))
        results_tv.setBackgroundResource(R.drawable.radius_tv_greyborder5)
        startlist_tv.setBackgroundResource(R.drawable.radius_tv_greyborder5)
        nation_results.setBackgroundResource(R.drawable.radius_tv_greyborder5)
        nation_startlist.setBackgroundResource(R.drawable.radius_tv_greyborder5)
        when(index) {
            0 -> {
                startlist_tv.setTextColor(resources.getColor(R.color.white))
                startlist_tv.setBackgroundResource(R.drawable.radius_tv_bluegrad5)
                start_list. visibility = View.VISIBLE
            }
            1 -> {
                nation_startlist.setTextColor(resources.getColor(R.color.white))
                nation_startlist.setBackgroundResource(R.drawable.radius_tv_bluegrad5)
                nation_startlist_listview. visibility = View.VISIBLE
            }
            2 -> {
                results_tv.setTextColor(resources.getColor(R.color.white))
                results_tv.setBackgroundResource(R.drawable.radius_tv_bluegrad5)
                results_list. visibility = View.VISIBLE
            }
            3 -> {
                nation_results.setTextColor(resources.getColor(R.color.white))
                nation_results.setBackgroundResource(R.drawable.radius_tv_bluegrad5)
                nation_results_listview. visibility = View.VISIBLE
            }
        }
    }
    /**
     * Loaded once from onCreate, and only for the nation article. The competition and its id must
     * be non-null, or the !! throws before any request is made. An error only prints the stack
     * trace, and a response with null data leaves the list without an adapter.
     */
    fun getNationStartList() {
        val api = Utilities.liveAPI("")
        api.nationStartlist(competition?.id!!)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<NationStartListResponse>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()

                }

                override fun onNext(body: NationStartListResponse) {

                    runOnUiThread {
                        val data= body.data
                        if(data!=null) {
                            val adapter= NationStartListSectionsAdapter(this@StartResultsActivity)
                            adapter.setItems(data)
                            nation_startlist_listview. adapter=adapter
                        }

                    }

                }
            })
    }
    /**
     * Same one-shot pattern as the nation start list, with the same non-null id requirement and
     * the same silent handling of errors and null data.
     */
    fun getNationResult() {
        val api = Utilities.liveAPI("")
        api.nationResult(competition?.id!!)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<NationResultsResponse>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()

                }

                override fun onNext(body: NationResultsResponse) {

                    runOnUiThread {
                        val data= body.data
                        if(data!=null) {
                            val adapter= NationResultSectionsAdapter(this@StartResultsActivity)
                            adapter.setItems(data)
                            nation_results_listview. adapter=adapter
                        }

                    }

                }
            })
    }
    fun getResults() {
        val api = Utilities.liveAPI("")
        // The spinner is turned on before the request. onCompleted, onError and onNext each turn
        // it off, so it stops however the stream ends.
        swipe_container.isRefreshing=true
         api.results(competition?.id!!)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultsResponse>() {
                override fun onCompleted() {
                    swipe_container.isRefreshing=false
                }

                override fun onError(e: Throwable) {
                    swipe_container.isRefreshing=false
                e.printStackTrace()

                }

                override fun onNext(body: ResultsResponse) {

                    runOnUiThread {
                        val data= body.data
                        if(data!=null) {
                            // A new adapter per response means each reload, whether from the timer
                            // or a swipe, replaces the whole results list rather than patching it.
                            adapter2= ResultsAdapter(this@StartResultsActivity)
                            adapter2.setList(data)
                            results_list.adapter=adapter2
                        }

                        swipe_container.isRefreshing=false
                    }

                }
            })
    }
    /**
     * Each RecyclerView gets its own LayoutManager because one instance cannot be attached to two
     * RecyclerViews.
     */
    fun setupListsViews() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        results_list.layoutManager = layoutManager


        val layoutManager1 = LinearLayoutManager(this)
        layoutManager1.orientation = LinearLayoutManager.VERTICAL
        start_list.layoutManager = layoutManager1

        val layoutManager2 = LinearLayoutManager(this)
        layoutManager2.orientation = LinearLayoutManager.VERTICAL
        nation_results_listview.layoutManager = layoutManager2

        val layoutManager3 = LinearLayoutManager(this)
        layoutManager3.orientation = LinearLayoutManager.VERTICAL
        nation_startlist_listview.layoutManager = layoutManager3
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_results)
        setupListsViews()
        swipe_container.setOnRefreshListener { onRefresh() }

        val gson= Gson()
        // Both extras are expected as JSON strings. When an extra is absent, Gson returns null for
        // the null input and the field stays null.
        competition= gson.fromJson(intent.extras?.getString("competition"), CompetitionModel::class.java)
        show= gson.fromJson(intent.extras?.getString("show"), ShowModel::class.java)

        Picasso.get().load(String.format("%s", show?.image?.url)).into(logo2_iv)
        class_et.text=competition?.event?.name
        name2_et.text=competition?.name
        date2_et.text =competition?.formatted_date
        decipline_et.text=competition?.event?.discipline
        height_et.text="Classno: ${competition?.class_no}"
        article_et.text="Height:${competition?.height} Art:${competition?.article?.name}"
        starttime_et.text = "Prize Money:${competition?.prize_money}"
        prizeval_et.text = "Start Time: ${competition?.start_time} Date:${competition?.formatted_date}"
        // With 0 course plans both course rows are hidden, and with 1 only the second is. A null
        // list hides neither, because null == 0 and null == 1 are both false.
        if(competition?.coursePlans?.size == 0) {
            course1_lin.visibility=View.GONE
            course2_lin.visibility=View.GONE
        }
        if(competition?.coursePlans?.size == 1) {
            course2_lin.visibility=View.GONE
        }

        // Stays on screen until the first start list emission dismisses it.
        delayedProgressDialog = DelayedProgressDialog.showDelayed(this, resources.getString(R.string.searching), resources.getString(R.string.searchingdrivers))
        delayedProgressDialog.show()
        startListViewModel = StartListViewModel(competition?.id)
        // The break rows are inserted into resp.data in place, before it is handed to the new
        // adapter.
        startListViewModel.startList.observe(this, Observer { resp ->
            adapter = StartListAdapter(this)
            // The position counter is incremented before the comparison, so index is the 1-based
            // position of the matching rider, which is also the list slot just after it. For
            // example, with orders 1,2,3,4 and first_break 3, the match is the third item and
            // index is 3. The break row is inserted at slot 3, between orders 3 and 4, and fbreak
            // is overwritten with 3, the position rather than the break value.
            if(competition!=null && competition?.first_break!=0) {
                //find the order and insert it
                val startListModel = StartListModel()
                startListModel.fbreak=competition?.first_break!!
                startListModel.fbreaktext=competition?.first_break_text
                var index=-1
                var position=0
                for(startListModel2 in resp.data) {
                    position++
                    if(startListModel2.order==competition?.first_break!!) {
                        index=position
                        break
                    }
                }
                if(index!=-1) {
                    startListModel.fbreak=index
                    resp.data.add(index, startListModel)
                }
            }
            // The zero-based indexOfFirst plus one also lands right after the matching rider.
            // Matching is by order rather than by slot, so the row already inserted for the first
            // break does not shift the target. Unlike the first break, fbreak keeps the
            // competition's break value.
            if(competition!=null && competition?.second_break!=0) {
                val startListModel = StartListModel()
                startListModel.fbreak=competition?.second_break!!
                startListModel.fbreaktext=competition?.second_break_text
                val index=resp.data.indexOfFirst { it.order==competition?.second_break }
                if(index!=-1) {
                    resp.data.add(index+1, startListModel)
                }
            }
            if(competition!=null && competition?.third_break!=0) {
                val startListModel = StartListModel()
                startListModel.fbreak=competition?.third_break!!
                startListModel.fbreaktext=competition?.third_break_text
                val index=resp.data.indexOfFirst { it.order==competition?.third_break }
                if(index!=-1) {
                    resp.data.add(index+1, startListModel)
                }
            }
            adapter.setList(resp.data)
            start_list.adapter = adapter
            // The list is scrolled to the top and the dialog dismissed again on every later
            // emission, not just the first.
            mainScrollView.smoothScrollTo(0,0)
            delayedProgressDialog.dismiss()
        })
        // This initial load and the timer's first run, which has zero delay, fire almost together,
        // so results are requested twice at start.
        getResults()
        // reload the results every 30 seconds
        tclose= Timer()
        tclose?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's own thread, and getResults touches
                // swipe_container, so the call is posted to the UI thread.
                runOnUiThread {
                    getResults()
                }
            }
        }, 0, 30000)

        // The nation tabs are hidden by default. Only an article name equal to this exact string
        // shows them and triggers their single loads.
        nation_results.visibility=View.GONE
        nation_startlist.visibility=View.GONE
        if(competition?.article?.name == "264.7 8 6") {
            nation_results.visibility=View.VISIBLE
            nation_startlist.visibility=View.VISIBLE
            getNationStartList()
            getNationResult()
        }

        startlist_tv.setOnClickListener {
            selectTab(0)
        }

        nation_startlist.setOnClickListener {
            selectTab(1)
        }

        results_tv.setOnClickListener {
            selectTab(2)
        }

        nation_results.setOnClickListener {
           selectTab(3)
        }

        // sep2 acts as the back control.
        sep2.setOnClickListener {
            onBackPressed()
        }
        courseplan_tv.setOnClickListener {
            // Opens the first course plan URL in whatever app handles ACTION_VIEW. The !! throws
            // if coursePlans is null, and indexing throws if the list is empty.
            val uri = Uri.parse("${competition?.coursePlans!![0].url}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        courseplan2_tv.setOnClickListener {
            // Uses the second plan, whose row is left visible only when the list does not have
            // exactly 0 or 1 entries.
            val uri = Uri.parse("${competition?.coursePlans!![1].url}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the periodic task. Without this, the Timer thread keeps posting getResults calls
        // against a destroyed activity's views.
        tclose?.cancel()
    }
    /**
     * Bound to the swipe container's refresh listener in onCreate, and runs the same load as the
     * timer.
     */
    fun onRefresh() {
        getResults()
    }
}
