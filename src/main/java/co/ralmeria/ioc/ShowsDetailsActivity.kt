/*
 * Shows one show's details from JSON passed in the "show" extra. The JSON is parsed into a
 * ShowModel, which fills the name, event codes, location, logo and up to two link rows. A
 * CompetitionsViewModel keyed by the show id is then observed, and its result fills the events
 * list. The progress dialog opened at the start is dismissed only inside that observer, so it
 * stays up until competitions arrive. Click handlers open the show's links in an external viewer
 * through ACTION_VIEW intents.
 */
package co.ralmeria.ioc

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ralmeria.ioc.Adapters.CompetitionsAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Controls.CTextView
import co.ralmeria.ioc.Controls.CTextView2
import co.ralmeria.ioc.Models.ShowModel
import co.ralmeria.ioc.ViewModels.CompetitionsViewModel

import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.tasomaniac.android.widget.DelayedProgressDialog

class ShowsDetailsActivity : BaseActivity() {

    /**
     * Shown at the very start of onCreate and dismissed only when the competitions observer fires.
     */
    lateinit var delayedProgressDialog : DelayedProgressDialog
    lateinit var competitionsViewModel: CompetitionsViewModel
    /**
     * Gson returns null for a null string, so this stays null when the "show" extra is absent;
     * every later use goes through safe calls.
     */
    var show : ShowModel? = null

    lateinit var adapter: CompetitionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shows_details)
        delayedProgressDialog = DelayedProgressDialog.showDelayed(this, resources.getString(R.string.searching), resources.getString(R.string.searchingdrivers))
        delayedProgressDialog.show()
        val gson = Gson()
        show = gson.fromJson(intent?.extras?.getString("show"),ShowModel::class.java)
        findViewById<CTextView>(R.id.name_et).text = show?.name
        // Each event code is followed by " - ", so codes "A" and "B" give "A - B - " with a
        // trailing separator.
        var events = ""
        if(show?.events != null) {
            (show?.events!!).forEach {
                events = events.plus(it.code).plus(" - ")
            }
        }
        findViewById<CTextView2>(R.id.location_et).text = events
        findViewById<CTextView>(R.id.country_et).text = show?.location
        show?.image?.url?.let {
            Picasso.get().load(it).into(
                findViewById<ImageView>(
                R.id.logo_iv
            ))
        }
        // Only sizes 1 and 2 are handled: one button reveals the link2 row, two reveal link2 and
        // link3, and any other count leaves the rows as the layout defines them.
        if(show?.buttons?.size==1) {
            findViewById<CTextView>(R.id.train_2).text = show?.buttons!![0].name
            findViewById<LinearLayout>(R.id.link2_lin).visibility = View.VISIBLE
        }
        if(show?.buttons?.size==2) {
            findViewById<CTextView>(R.id.train_2).text = show?.buttons!![0].name
            findViewById<CTextView>(R.id.train_3).text = show?.buttons!![1].name
            findViewById<LinearLayout>(R.id.link2_lin).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.link3_lin).visibility = View.VISIBLE
        }
        competitionsViewModel = CompetitionsViewModel(show?.id)
        // Every emission builds a new adapter and layout manager, scrolls the page back to the top
        // and dismisses the dialog.
        competitionsViewModel.competitions.observe(this){
            adapter = CompetitionsAdapter(this, show)
            adapter.setList(it!!.data)
            findViewById<RecyclerView>(R.id.events_list).adapter = adapter
            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.events_list).layoutManager = layoutManager
            findViewById<ScrollView>(R.id.mainScrollView).smoothScrollTo(0,0)
            delayedProgressDialog.dismiss()
        }

        // The link opens only when fei_prog is non-empty; otherwise the tap does nothing.
        findViewById<LinearLayout>(R.id.link1_lin).setOnClickListener {
            if (!show?.fei_prog.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(show?.fei_prog))
                startActivity(intent)
            }
        }

        // The sep1 text acts as a back button.
        findViewById<TextView>(R.id.sep1).setOnClickListener {
            this.onBackPressed()
        }


        findViewById<LinearLayout>(R.id.link1_lin).setOnClickListener {
            if (!show?.fei_prog.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(show?.fei_prog))
                startActivity(intent)
            }
        }

        // train_3 opens the second button's url and train_2 the first's; their rows become visible
        // only through the size checks above.
        findViewById<CTextView>(R.id.train_3).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(show?.buttons!![1].url.toString()))
            startActivity(intent)
        }

        findViewById<CTextView>(R.id.train_2).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(show?.buttons!![0].url.toString()))
            startActivity(intent)
        }

    }

}
