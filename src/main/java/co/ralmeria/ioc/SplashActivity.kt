/*
 * Works out where a launch should lead from its extras, then starts that screen and closes itself.
 * getPendingIntent checks competition_id, show_id, link, and league_id with league_page, in that
 * order. It returns an Observable that either fetches data through the live API and packs it as
 * JSON into the target intent, or emits a ready intent or null. init runs that work on a new
 * thread and handles the result on the main thread. A null result or an error falls back to
 * MainActivity, and the splash always finishes afterwards.
 */
package co.ralmeria.ioc

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import co.ralmeria.ioc.Responses.LeagueResponse
import co.ralmeria.ioc.Utilities.Utilities

import com.google.gson.Gson

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SplashActivity : AppCompatActivity() {

    /**
     * Each known page passes the league data as JSON under "league". An unrecognised page returns
     * null, which init turns into MainActivity.
     */
    fun mapLeagueResponseToIntent(leagueResponse: LeagueResponse, leaguePage: String): Intent? {
        val gson = Gson()
        return when(leaguePage){
            "points" -> {
                val intent = Intent(this, PointsActivity::class.java)
                intent.putExtra("league", gson.toJson(leagueResponse.data))
                intent
            }

            "qualifiers" -> {
                val intent = Intent(this, QualifyingEventsActivity::class.java)
                intent.putExtra("league", gson.toJson(leagueResponse.data))
                intent
            }

            "about" -> {
                val intent = Intent(this, AboutActivity::class.java)
                intent.putExtra("league", gson.toJson(leagueResponse.data))
                intent
            }

            "champions" -> {
                val intent = Intent(this, ChampoinsActivity::class.java)
                intent.putExtra("league", gson.toJson(leagueResponse.data))
                intent
            }

            else -> null
        }
    }

    /**
     * The first present key wins, so a bundle holding both show_id and link leads to the show
     * screen. The ids are parsed with toInt before any request is made.
     */
    fun getPendingIntent(announcement: Bundle?) : Observable<Intent?> {
        val competitionId = announcement?.getString("competition_id")
        val showId = announcement?.getString("show_id")
        val link = announcement?.getString("link")
        val leagueId = announcement?.getString("league_id")
        val leaguePage = announcement?.getString("league_page")
        val gson = Gson()
        if(competitionId!=null){
            val api = Utilities.liveAPI("")
            return api.showcompetition(competitionId.toInt()).map {
                val resIntent = Intent(this, StartResultsActivity::class.java)
                resIntent.putExtra("competition", gson.toJson(it.data))
                resIntent
            }
        }

        if(showId!=null){
            val api = Utilities.liveAPI("")
            return api.show(showId.toInt()).map {
                val resIntent = Intent(this, ShowsDetailsActivity::class.java)
                resIntent.putExtra("show", Gson().toJson(it.data))
                resIntent
            }
        }

        if(link!=null) {
            // The literal string "null" is treated like a missing value, here and for league_page.
            if(link!="null") {
                val resIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                return Observable.just(resIntent)
            }
        }

        if(leagueId!=null && leaguePage!=null){
            if(leaguePage!="null") {
                val api = Utilities.liveAPI("")
                return api.league(leagueId.toInt()).map {
                    mapLeagueResponseToIntent(it, leaguePage)
                }
            }
        }
    // Emitting null rather than an empty stream makes sure onNext runs and MainActivity opens.
    return Observable.just(null)
    }

    fun init(announcement: Bundle?){
         // The API call runs off the main thread, while onNext runs on the main thread because it
         // starts activities.
         getPendingIntent(announcement).subscribeOn(Schedulers.newThread()).observeOn(
                 AndroidSchedulers.mainThread()).subscribe(object : Subscriber<Intent?>() {
             override fun onCompleted() {
             }

             override fun onError(error: Throwable) {
                 error.printStackTrace()
                 // A failed fetch is handled like an empty result, so the user still reaches
                 // MainActivity.
                 onNext(null)
             }

             override fun onNext(intent: Intent?) {
                 if(intent!=null){
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                     startActivity(intent)
                 }
                 else{
                     val intent=  Intent(this@SplashActivity, MainActivity::class.java)
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                     startActivity(intent)
                 }
                 // Finishing removes the splash, so back does not return to it.
                 finish()
             }
         })
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init(intent?.extras)
    }
}
