/*
 * Shows the signed-in user's profile from stored shared values, refreshes the access token, and
 * only then wires up the screen through init. init reads the user id, attaches the logout,
 * declarations and tab listeners, and starts two requests: athlete results for one list and
 * statements for the other. A DelayedProgressDialog opened in onCreate is dismissed when the
 * results call completes or when the statements call succeeds or fails. Every request subscribes
 * on a new thread and delivers its callbacks on the Android main thread.
 */
package co.ralmeria.ioc

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import co.ralmeria.ioc.Adapters.SearchDetailsAdapter
import co.ralmeria.ioc.Adapters.ShowsStatmentAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Dialogs.DeclarationsDialog
import co.ralmeria.ioc.Interfaces.retrofitApis
import co.ralmeria.ioc.Models.BaseModel
import co.ralmeria.ioc.Models.ShowModel
import co.ralmeria.ioc.Models.UserModel
import co.ralmeria.ioc.Responses.DeclarationsResponse
import co.ralmeria.ioc.Responses.LoginResponse
import co.ralmeria.ioc.Responses.ProfileResultsResponse
import co.ralmeria.ioc.Responses.ShowsResponse
import co.ralmeria.ioc.Utilities.EndlessRecyclerOnScrollListener
import co.ralmeria.ioc.Utilities.Utilities.getSharedValue
import co.ralmeria.ioc.Utilities.Utilities.getTokenData
import co.ralmeria.ioc.Utilities.Utilities.liveAPI
import co.ralmeria.ioc.Utilities.Utilities.setTokenData

import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.tasomaniac.android.widget.DelayedProgressDialog

import kotlinx.android.synthetic.main.activity_profile.*

import org.jetbrains.anko.toast

import retrofit2.adapter.rxjava.HttpException

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProfileActivity : BaseActivity() {

    /**
     * Assigned in init before the first makeTheCall; makeTheCall's onNext uses it, so calling
     * makeTheCall before init would throw UninitializedPropertyAccessException.
     */
    lateinit var adapter2:SearchDetailsAdapter
    internal var adapter: ShowsStatmentAdapter? = null
    internal var list: ArrayList<ShowModel> = ArrayList()
    var activityIndicator: DelayedProgressDialog? = null
    var isLoading1 = false
    var isLastPage1 = false
    private val TOTAL_PAGES = 5

    private val PAGE_START = 1

    private var currentPage = PAGE_START
    var dialog: DeclarationsDialog? = null
    var model: BaseModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        // Opened before the token refresh so it covers the whole startup sequence, including the
        // refresh itself.
        activityIndicator = DelayedProgressDialog.showDelayed(this, "Profile", "Loading")
        // Fields are filled only when "id2" is stored and non-empty; otherwise the views keep
        // their layout defaults.
        if (getSharedValue("id2", this) != null && getSharedValue("id2", this) != "") {
            email2_et.setText(getSharedValue("email", this))
            bdate_et.setText(getSharedValue("birth_date", this))
            nation_tv.text = getSharedValue("nation", this)
            fei_et.setText(getSharedValue("fei_id", this))
            Picasso.get().load("${getSharedValue("flag", this)}").into(flag_iv)
            name_et.text = getSharedValue("name", this)
        }

        // init must wait for the refresh, because its requests read the access token from
        // getTokenData after setTokenData has stored the new one.
        getRefreshToken {
            init()
        }
    }

    // Refreshes the stored access token, then runs cb; a 401 logs the user out instead.
    fun getRefreshToken(cb: () -> Unit) {

        var model = UserModel()
        model.refresh_token = getTokenData(this).refresh_token
        model.grant_type = "refresh_token"
    liveAPI("")
            .getRefreshToken(model)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<LoginResponse>() {
                override fun onCompleted() {

                }

                // Any error other than HTTP 401, such as a network failure, still runs cb, so init
                // proceeds with the previously stored token.
                override fun onError(error: Throwable) {
                    if (error is HttpException && error.code() == 401) {
                        logoutWithMessage(resources.getString(R.string.wrongcredentials))
                        return
                    }
                    cb()
                }

                // A null response runs neither cb nor a logout, so init is never reached in that
                // case.
                override fun onNext(resp: LoginResponse?) {
                    if (resp != null) {

                        // An "invalid_credentials" error in the response body logs out before
                        // setTokenData, so no new token is stored.
                        if(resp.error == "invalid_credentials"){
                            logoutWithMessage("The user credentials were incorrect")
                            return
                        }

                        setTokenData(resp, this@ProfileActivity)
                        cb()
                    }

                }

            })

    }

    fun init() {

        // userId stays 0 when "id2" is missing or empty; a stored value that is not numeric makes
        // toInt throw NumberFormatException.
        var userId = 0
        if (getSharedValue("id2", this) != null && getSharedValue("id2", this) != "") {

            userId = getSharedValue("id2", this).toInt()

        }
        logout_btn.setOnClickListener {
            logout()
        }
        fin_btn.setOnClickListener {


            liveAPI(getTokenData(this@ProfileActivity).access_token)
                    .declaration(userId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<DeclarationsResponse>() {
                        override fun onCompleted() {

                        }

                        override fun onError(error: Throwable) {
                            // The safe cast gives null for non-HTTP errors, so those only print
                            // the stack trace, while 401 or 403 also logs the user out.
                            var code = (error as? HttpException)?.code()
                            if (code == 401 || code == 403) {
                                logoutWithMessage(resources.getString(R.string.wrongcredentials))
                            }
                            error.printStackTrace()


                        }

                        override fun onNext(resp2: DeclarationsResponse) {

                            val events = resp2.data?.events
                            // The whole response is serialized to JSON under "declarations" for
                            // the dialog; a null or empty events list shows a toast instead.
                            if (events != null && events.size > 0) {

                                dialog = DeclarationsDialog()
                                dialog?.setCancelable(true)
                                val bundle = Bundle()
                                bundle.putString("declarations", Gson().toJson(resp2))

                                dialog?.arguments = bundle
                                dialog?.show(supportFragmentManager, "")
                            } else {
                                toast("No data found !")
                            }

                        }

                    })
        }


        // The two labels act as tabs: each one shows its own list, hides the other, and swaps the
        // white and black text colors and the two backgrounds; the starting tab comes from the
        // layout.
        results_tv.setOnClickListener {
            results_list.visibility = View.VISIBLE
            statments_list.visibility = View.GONE

            results_tv.setTextColor(resources.getColor(R.color.white))
            startlist_tv.setTextColor(resources.getColor(R.color.black))

            results_tv.setBackgroundResource(R.drawable.radius_tv_bluegrad5)
            startlist_tv.setBackgroundResource(R.drawable.radius_tv_greyborder5)

        }


        startlist_tv.setOnClickListener {
            results_list.visibility = View.GONE
            statments_list.visibility = View.VISIBLE

            results_tv.setTextColor(resources.getColor(R.color.black))
            startlist_tv.setTextColor(resources.getColor(R.color.white))

            results_tv.setBackgroundResource(R.drawable.radius_tv_greyborder5)
            startlist_tv.setBackgroundResource(R.drawable.radius_tv_bluegrad5)

        }


        var llm = LinearLayoutManager(this)
        llm.orientation=LinearLayoutManager.VERTICAL

        var llm2 = LinearLayoutManager(this)
        llm2.orientation=LinearLayoutManager.VERTICAL

        results_list.layoutManager = llm2
        // Built once with the token held at this moment and shared by the first results call,
        // every scroll load and the statements call.
        var apis= liveAPI(getTokenData(this).access_token)


        adapter2= SearchDetailsAdapter(this, true)
        results_list.adapter=adapter2
        makeTheCall(userId,apis)

        // The listener is given llm2, the same layout manager the results list uses, so it can
        // track that list's scroll position.
        results_list.setOnScrollListener(object : EndlessRecyclerOnScrollListener(llm2) {


            // Each time the end of the list is reached, this sets isLoading1, advances currentPage
            // and repeats makeTheCall with the same userId and apis.
            override fun onLoadMore(current_page: Int) {

                isLoading1 = true
                currentPage++

                makeTheCall(userId,apis)


            }

        })


            apis.statements(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ShowsResponse>() {
                    override fun onCompleted() {

                    }

                    override fun onError(error: Throwable) {
                        activityIndicator?.dismiss()
                        error.printStackTrace()
                    }

                    override fun onNext(resp: ShowsResponse) {
                        // data must be non-null, or the !! throws; a fresh adapter is created for
                        // each response, and the layout manager is attached only at this point.
                        list = resp.data!!
                        adapter = ShowsStatmentAdapter(this@ProfileActivity)

                        adapter?.setList(list)
                        statments_list.adapter = adapter
                        statments_list.layoutManager = llm
                        activityIndicator?.dismiss()
                    }

                })

    }

/**
 * Requests results for athlete i, passing the path string "contributer.competition.event" as the
 * second argument, and each response replaces the adapter's list through setList.
 */
fun makeTheCall(i:Int,apis:retrofitApis){


    apis.searchathletesresults(i,"contributer.competition.event")
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ProfileResultsResponse>() {
                override fun onCompleted() {


                    // The progress dialog is dismissed only on completion; onError does not
                    // dismiss it here.
                    activityIndicator?.dismiss()


                }

                override fun onError(error: Throwable) {
                    error.printStackTrace()
                }

                override fun onNext(resp: ProfileResultsResponse) {

                    // observeOn already delivers onNext on the main thread, where runOnUiThread
                    // runs the block immediately.
                    runOnUiThread {

                        adapter2.setList(resp.data)

                    }


                }

            })

}

}
