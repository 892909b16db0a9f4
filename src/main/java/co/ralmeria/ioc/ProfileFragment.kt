/*
 * Builds the athlete profile screen from locally stored values and two RxJava requests.
 * onViewCreated reads the stored "id2" as the athlete id and fills the profile fields. It wires
 * the logout and declaration buttons and the two tab labels that switch between the results and
 * statements lists. It then requests results through makeTheCall into adapter2, and statements
 * into a ShowsStatmentAdapter created when they arrive. Every request is subscribed on a new
 * thread and observed on the Android main thread, and scrolling the results list to its end calls
 * makeTheCall again with the same id.
 */
package co.ralmeria.ioc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ralmeria.ioc.Adapters.SearchDetailsAdapter
import co.ralmeria.ioc.Adapters.ShowsStatmentAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Controls.CTextView
import co.ralmeria.ioc.Controls.CTextView2
import co.ralmeria.ioc.Dialogs.DeclarationsDialog
import co.ralmeria.ioc.Interfaces.retrofitApis
import co.ralmeria.ioc.Models.BaseModel
import co.ralmeria.ioc.Models.ShowModel
import co.ralmeria.ioc.Responses.DeclarationsResponse
import co.ralmeria.ioc.Responses.ProfileResultsResponse
import co.ralmeria.ioc.Responses.ShowsResponse
import co.ralmeria.ioc.Utilities.EndlessRecyclerOnScrollListener
import co.ralmeria.ioc.Utilities.Utilities

import com.squareup.picasso.Picasso

import retrofit2.adapter.rxjava.HttpException

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Bundle keys written by newInstance and read back in onCreate into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProfileFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    companion object {
        /**
         * Lets Java callers use ProfileFragment.newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ProfileFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    /**
     * Assigned in onViewCreated before the first makeTheCall, so results can always reach it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter2: SearchDetailsAdapter
    /**
     * Stays null until the statements response arrives, because it is only constructed inside that
     * onNext.
     */
    internal var adapter: ShowsStatmentAdapter?=null
    internal var list: ArrayList<ShowModel> = ArrayList()
    var model: BaseModel? = null
    private val TOTAL_PAGES = 5

    private val PAGE_START = 1
    var isLoading1 = false
    var isLastPage1 = false
    /**
     * Starts at PAGE_START (1) and grows by one on each onLoadMore, so it is 3 after two
     * scroll-to-end events.
     */
    private var currentPage = PAGE_START
    var dialog: DeclarationsDialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays -1 when "id2" is missing or empty, and that -1 is still sent to the declaration,
        // results and statements requests below.
        var id: Int=-1
        if(Utilities.getSharedValue("id2", activity)!=null&&Utilities.getSharedValue("id2", activity)!="")
        {
            // Integer.parseInt throws NumberFormatException if the stored text is not numeric,
            // which would abort the rest of onViewCreated.
            id=Integer.parseInt(Utilities.getSharedValue("id2", activity))
            view?.findViewById<CTextView2>(R.id.email2_et)?.setText(Utilities.getSharedValue("email", activity))
            view?.findViewById<CTextView2>(R.id.bdate_et)?.setText(Utilities.getSharedValue("birth_date", activity))
            view?.findViewById<TextView>(R.id.nation_tv)?.setText(Utilities.getSharedValue("nation", activity))
            view?.findViewById<CTextView2>(R.id.fei_et)?.setText(Utilities.getSharedValue("fei_id", activity))
            // Formatting with "%s" turns a null stored flag into the literal text "null" before
            // Picasso loads it into flag_iv.
            Picasso.get().load(String.format("%s",Utilities.getSharedValue("flag", activity))).into(view?.findViewById(R.id.flag_iv) as ImageView)
            view?.findViewById<CTextView>(R.id.name_et)?.setText(Utilities.getSharedValue("name", activity))
        }

        // The cast throws ClassCastException if this fragment is hosted by an activity that is not
        // a BaseActivity.
        view?.findViewById<Button>(R.id.logout_btn)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                (activity as BaseActivity).logout()
            }
        })
        view?.findViewById<Button>(R.id.fin_btn)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                // Sends the declaration request for the same id read above; the response itself is
                // ignored because onNext and onCompleted are empty.
                Utilities.liveAPI(Utilities.getSharedValue("token", activity))
                        .declaration(id)
                        ?.subscribeOn(Schedulers.newThread())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(object : Subscriber<DeclarationsResponse>(){
                            override fun onError(error: Throwable){
                                // Only an HTTP 401 gives the user feedback; every other failure is
                                // just printed.
                                if (error is HttpException && error.code().equals(401)) {
                                    Toast.makeText(activity, resources.getString(R.string.wrongcredentials), Toast.LENGTH_LONG).show()
                                }
                                error.printStackTrace()
                            }

                            override fun onNext(resp2: DeclarationsResponse) {
                            }

                            override fun onCompleted() {
                            }

                        })
            }
        })

        // These handlers use the view passed to onViewCreated. Selecting results shows
        // results_list, hides statments_list and swaps the colours and backgrounds of both tab
        // labels.
        view?.findViewById<CTextView>(R.id.results_tv)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                view?.findViewById<RecyclerView>(R.id.results_list)?.visibility=View.VISIBLE
                view?.findViewById<RecyclerView>(R.id.statments_list)?.visibility=View.GONE
                view?.findViewById<CTextView>(R.id.results_tv)?.setTextColor(resources.getColor(R.color.white))
                view?.findViewById<CTextView>(R.id.startlist_tv)?.setTextColor(resources.getColor(R.color.black))
                view?.findViewById<CTextView>(R.id.results_tv)?.setBackgroundResource(R.drawable.radius_tv_bluegrad5)
                view?.findViewById<CTextView>(R.id.startlist_tv)?.setBackgroundResource(R.drawable.radius_tv_greyborder5)
            }

        })
        // Mirror of the results tab: shows the statements list and gives this label the
        // highlighted style.
        view?.findViewById<CTextView>(R.id.startlist_tv)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                view?.findViewById<RecyclerView>(R.id.results_list)?.visibility=View.GONE
                view?.findViewById<RecyclerView>(R.id.statments_list)?.visibility=View.VISIBLE
                view?.findViewById<CTextView>(R.id.results_tv)?.setTextColor(resources.getColor(R.color.black))
                view?.findViewById<CTextView>(R.id.startlist_tv)?.setTextColor(resources.getColor(R.color.white))
                view?.findViewById<CTextView>(R.id.results_tv)?.setBackgroundResource(R.drawable.radius_tv_greyborder5)
                view?.findViewById<CTextView>(R.id.startlist_tv)?.setBackgroundResource(R.drawable.radius_tv_bluegrad5)
            }
        })
        // Each RecyclerView gets its own LayoutManager because one manager can be attached to only
        // one RecyclerView; llm is attached to the statements list later, in onNext.
        val llm = LinearLayoutManager(activity)
        llm.orientation = LinearLayoutManager.VERTICAL
        val llm2 = LinearLayoutManager(activity)
        llm2.orientation = LinearLayoutManager.VERTICAL
        view?.findViewById<RecyclerView>(R.id.results_list)?.layoutManager=llm2
        val apis = Utilities.liveAPI(Utilities.getSharedValue("token", activity))
        adapter2= SearchDetailsAdapter(activity, true)
        view?.findViewById<RecyclerView>(R.id.results_list)?.adapter=adapter2
        makeTheCall(id, apis)
        // The listener is given llm2 so it can read the results list's scroll position and call
        // onLoadMore near the end.
        view?.findViewById<RecyclerView>(R.id.results_list)?.setOnScrollListener(object:EndlessRecyclerOnScrollListener(llm2){
            override fun onLoadMore(current_page: Int) {

                    // isLoading1 is set here but not reset anywhere in this class.
                    isLoading1 = true
                // currentPage is incremented, but makeTheCall takes only the id and apis, so each
                // call sends the same request.
                currentPage += 1
                makeTheCall(id,apis)
            }
            })
        // Statements are requested once per view creation; their adapter and layout manager are
        // attached only after the response arrives.
        apis.statements(id)
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<ShowsResponse>() {
                    override fun onError(error: Throwable?) {
                        error!!.printStackTrace()
                    }

                    override fun onNext(resp: ShowsResponse?) {
                        // resp!! throws NullPointerException on a null response, and the
                        // fragment's list is replaced rather than extended.
                        list=resp!!.data

                        adapter= ShowsStatmentAdapter(activity)
                        adapter?.setList(list)
                        view?.findViewById<RecyclerView>(R.id.statments_list)?.adapter=adapter
                        view?.findViewById<RecyclerView>(R.id.statments_list)?.layoutManager=llm
                    }

                    override fun onCompleted() {

                    }
                })
    }

    // Loads the athlete's results and appends them to the results adapter
    fun makeTheCall(i: Int, apis: retrofitApis){

        // Uses the same id and the fixed string "contributer.competition.event" for the request on
        // every call.
        apis.searchathletesresults(i,"contributer.competition.event")
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<ProfileResultsResponse>() {
                    // error!! throws if the Throwable is null; otherwise the failure is only
                    // printed and adapter2 is left unchanged.
                    override fun onError(error: Throwable?) {
                        error!!.printStackTrace()
                    }

                    override fun onNext(resp: ProfileResultsResponse?) {
                        // observeOn already delivers onNext on the main thread, so runOnUiThread
                        // runs the block at once. If the fragment is detached, activity is null
                        // and the update is skipped.
                        activity?.runOnUiThread(java.lang.Runnable {
                            adapter2?.setList(resp!!.data)
                        })

                    }

                    override fun onCompleted() {
                    }

                })
    }
}
