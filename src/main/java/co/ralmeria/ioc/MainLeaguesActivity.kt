/*
 * Displays one league, rebuilt with Gson from the JSON string in the "season" extra, and sends
 * taps on its views to other screens. onCreate fills the league field first, then sets the title
 * and image, then attaches five click listeners that read that field. Four of them serialize the
 * league back to JSON under the "league" extra for the About, qualifying-events, champions and
 * points screens. The fifth opens the league's rule URL in an outside app.
 */
package co.ralmeria.ioc

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Controls.CTextView
import co.ralmeria.ioc.Models.LeagueModel
import com.google.gson.Gson
import com.squareup.picasso.Picasso

class MainLeaguesActivity : BaseActivity() {
    /**
     * Set once in onCreate before any listener is attached; every click handler reads it.
     */
    lateinit var league:LeagueModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_leagues)
        val gs=Gson()
        // The incoming key is "season", while every screen launched from here receives the league
        // under "league".
        league=gs.fromJson(intent.extras?.getString("season"),LeagueModel::class.java)

        findViewById<CTextView>(R.id.top_tv).setText(league.name)
        try {
            // Picasso loads asynchronously; any exception thrown while building the request is
            // caught and ignored, so the image view keeps its layout content.
            Picasso.get()
                .load(String.format("%s",league?.image?.url)).into(findViewById<ImageView>(R.id.currentleage_iv))

        }catch (e:Exception){}
        val aboutbtn=findViewById<LinearLayout>(R.id.about_lin)
        aboutbtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent=Intent(this@MainLeaguesActivity,AboutActivity::class.java)
                // The target screen gets its own JSON copy of the league, not the object itself.
                intent.putExtra("league", Gson().toJson(league))
                startActivity(intent)
            }
        })
        val rulesbtn=findViewById<LinearLayout>(R.id.rules_lin)
        rulesbtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // ACTION_VIEW lets whichever installed app handles the rule URL open it, instead
                // of a screen of this app.
                val intent =  Intent(Intent.ACTION_VIEW,
                    Uri.parse(league.rule.url));
                startActivity(intent);
            }
        })

        val qc=findViewById<LinearLayout>(R.id.lin_events)
        qc.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent=Intent(this@MainLeaguesActivity,QualifyingEventsActivity::class.java)
                intent.putExtra("league", Gson().toJson(league))
                startActivity(intent)
            }
        })
        // Of the five tap targets, only this one is an ImageView.
        val champ=findViewById<ImageView>(R.id.lin_champions)
        champ.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent=Intent(this@MainLeaguesActivity,ChampoinsActivity::class.java)
                intent.putExtra("league", Gson().toJson(league))
                startActivity(intent)
            }
        })
        val pts=findViewById<LinearLayout>(R.id.lin_points)
        pts.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent=Intent(this@MainLeaguesActivity,PointsActivity::class.java)
                intent.putExtra("league", Gson().toJson(league))
                startActivity(intent)
            }
        })
    }

}
