/*
 * Shows the result history for one search entry passed in the intent. The entry arrives as JSON
 * under "model" and its name is shown, and "thetype" decides whether athlete or horse results are
 * fetched by the entry's id. The request runs on a new thread through an Rx Subscriber. Each
 * onNext, delivered on the main thread, builds a SearchDetailsAdapter over the response data and
 * attaches it with a vertical layout manager. The adapter flag is true for athletes and false
 * otherwise.
 */
package co.ralmeria.ioc

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.Adapters.SearchDetailsAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Controls.CTextView
import co.ralmeria.ioc.Models.BaseModel
import co.ralmeria.ioc.Responses.ProfileResultsResponse
import co.ralmeria.ioc.Utilities.Utilities
import com.google.gson.Gson
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SearchDetailsActivity : BaseActivity() {

    var model : BaseModel? = null
    lateinit var adapter2 : SearchDetailsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_details)

         // The entry is rebuilt from the JSON string that the caller put in the "model" extra.
         model = Gson().fromJson(intent.extras?.getString("model"),  BaseModel::class.java)

        findViewById<CTextView> (R.id.name2_et).setText(model!!.name)



        val apis = Utilities.liveAPI("");

        // Kotlin's nullable equals returns false when the extras or the extra are missing. Any
        // type other than exactly "athlete", including none, therefore takes the horse branch.
        if(intent.extras?.getString("thetype").equals("athlete")){

            // For an athlete entry the other column is labelled "Horse" and the rider icon is set.
            // The else branch labels it "Athlete" and leaves the image as the layout defines it.
            findViewById<CTextView> (R.id.athele_et).setText("Horse")
            findViewById<ImageView>(R.id.logo2_iv).setImageResource(co.ralmeria.ioc.R.drawable.ridericon)
            apis.searchathletesresults(model!!.id, "contributer.competition.event")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<ProfileResultsResponse>() {
                        override fun onCompleted() {

                        }
                        // Errors are only logged, so the list stays without an adapter.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                        override fun onNext(resp: ProfileResultsResponse) {
                            runOnUiThread{
                                // A new adapter replaces the previous one on each emission.
                                adapter2 = SearchDetailsAdapter(this@SearchDetailsActivity, true)
                                adapter2.setList(resp.data)
                                findViewById<RecyclerView>(R.id.results_list).setAdapter(adapter2)
                                val llm = LinearLayoutManager(this@SearchDetailsActivity)
                                llm.orientation = LinearLayoutManager.VERTICAL
                                findViewById<RecyclerView>(R.id.results_list).setLayoutManager(llm)
                            }
                        }
                    })
        }
        else {
            findViewById<CTextView> (R.id.athele_et).setText("Athlete")

            apis.searchhorsesresults(model!!.id, "contributer.competition.event")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<ProfileResultsResponse>() {
                        override fun onCompleted() {

                        }
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                        override fun onNext(resp: ProfileResultsResponse) {

                            runOnUiThread{
                                adapter2 = SearchDetailsAdapter(this@SearchDetailsActivity, false)
                                adapter2.setList(resp.data)
                                findViewById<RecyclerView>(R.id.results_list).setAdapter(adapter2)
                                val llm = LinearLayoutManager(this@SearchDetailsActivity)
                                llm.orientation = LinearLayoutManager.VERTICAL
                                findViewById<RecyclerView>(R.id.results_list).setLayoutManager(llm)
                            }


                        }
                    })


        }

    }
}
