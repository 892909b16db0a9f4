/*
 * Shows the qualifying points for one event. onCreate reads two JSON extras into a calendar model
 * and a qualifying-event model, fills the header views from the calendar, then calls makeTheCall.
 * makeTheCall picks one of two point endpoints by the event's level. On the main thread, each
 * response builds a fresh adapter, attaches it with the shared layout manager and hides the
 * loader.
 */
package co.ralmeria.ioc

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import co.ralmeria.ioc.Adapters.QualPointsAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Models.CalendarModel
import co.ralmeria.ioc.Models.QualifyingEventModel
import co.ralmeria.ioc.Responses.QualPointsResponse
import co.ralmeria.ioc.Utilities.Globals
import co.ralmeria.ioc.Utilities.Utilities

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_qual_points.*

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class QualPointsActivity : BaseActivity() {

    var calendar : CalendarModel?=null
    var qualevent : QualifyingEventModel?=null
    /**
     * Built once, when the activity object is constructed, before onCreate runs.
     */
    val apis = Utilities.liveAPI("")
    var adapter2: QualPointsAdapter?= null
    /**
     * Takes the activity as its context at construction and is reused by both response handlers.
     */
    val llm = LinearLayoutManager(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qual_points)
        val gson = Gson()
        val bundle = intent.extras
        if (bundle != null) {
            // A missing extra leaves the matching model null, because Gson returns null for null
            // JSON input.
            var cal: String? = bundle.getString("calendar")
            calendar = gson.fromJson(cal, CalendarModel::class.java)

            cal = bundle.getString("qualevent")
            qualevent = gson.fromJson(cal, QualifyingEventModel::class.java)
        }

        // The flag image URL is the core flag base URL with the calendar's flag value appended
        // directly.
        Picasso.get()
            .load(String.format("%s%s", Globals.getCoreFlagUrl(), calendar?.flag))
            .into(logo2_iv)
        class_et.text = calendar?.events
        name3_et.text = calendar?.name
        date2_et.text = calendar?.formatted_date
        showname_et.text = calendar?.venue


        makeTheCall(0)
    }


    fun makeTheCall(isForPaging: Int){
        // Level 4 or 5 goes to pointshorse. Any other level, or a null one, goes to points.
        if(qualevent?.level_id==4 || qualevent?.level_id==5){
            // Needs qualevent and its id to be non-null, or !! throws before any request starts.
            // The request runs on a new thread, and results come back on the main thread for the
            // view updates.
            apis.pointshorse(qualevent?.id!!)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<QualPointsResponse>() {
                    override fun onCompleted() {

                    }
                    // Errors are only printed, so the loader stays visible.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                    override fun onNext(response: QualPointsResponse) {
                        // A new adapter is made for every response and replaces any earlier one.
                        adapter2 = QualPointsAdapter(this@QualPointsActivity)
                        val list = response.points?.data
                        adapter2?.setList(list)
                        qual_list.adapter = adapter2

                        llm.orientation = LinearLayoutManager.VERTICAL
                        qual_list.layoutManager = llm

                        // The loader is hidden only after the list is attached.
                        loader_view.visibility = View.INVISIBLE
                    }

                })
        }else{
            // Same handling as the level 4 and 5 branch, against the points endpoint.
            apis.points(qualevent?.id!!)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<QualPointsResponse>() {
                    override fun onCompleted() {

                    }
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                    override fun onNext(response: QualPointsResponse) {
                        adapter2 = QualPointsAdapter(this@QualPointsActivity)
                        val list = response.points?.data
                        adapter2?.setList(list)
                        qual_list.adapter = adapter2

                        llm.orientation = LinearLayoutManager.VERTICAL
                        qual_list.layoutManager = llm

                        loader_view.visibility = View.INVISIBLE
                    }

                })
        }

    }
}
