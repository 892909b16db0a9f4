/*
 * Shows notification models as rows that display their content, and opens a destination when a row
 * is tapped. The click handler picks the target from the first field that is set, in this order:
 * competition_id, show_id, link, then league_id together with league_page. For ids it requests the
 * item through Utilities.liveAPI on a new thread, shows a delayed progress dialog, and on the main
 * thread serializes the response data to JSON and starts the matching activity. Helpers for
 * adding, inserting and removing items and a loading footer change the same list that setList
 * stored and notify the exact rows they touch.
 */
package co.ralmeria.ioc.Adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.ralmeria.ioc.AboutActivity
import co.ralmeria.ioc.ChampoinsActivity
import co.ralmeria.ioc.Models.BaseModel
import co.ralmeria.ioc.Models.LeagueModel
import co.ralmeria.ioc.Models.QualPointModel
import co.ralmeria.ioc.PointsActivity
import co.ralmeria.ioc.QualifyingEventsActivity
import co.ralmeria.ioc.R
import co.ralmeria.ioc.Responses.CompetitionResponse
import co.ralmeria.ioc.Responses.LeagueResponse
import co.ralmeria.ioc.Responses.ShowResponse
import co.ralmeria.ioc.ShowsDetailsActivity
import co.ralmeria.ioc.StartResultsActivity
import co.ralmeria.ioc.Utilities.Utilities

import com.google.gson.Gson
import com.tasomaniac.android.widget.DelayedProgressDialog

import java.util.ArrayList

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NotificationsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter.
     */
    private var isLoadingAdded = false
    /**
     * Stays null until setList. getItemCount, getItem and onClick dereference it with !!, while
     * add, insert and remove do nothing when it is null.
     */
    private var baseModels: ArrayList<BaseModel>? = null
    /**
     * The caller's list object is kept as is, so the later add, insert and remove calls change
     * that same list.
     */
    fun setList(baseModels: ArrayList<BaseModel>) {
        this.baseModels = baseModels
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return SeasonViewHolder(inflater.inflate(R.layout.notf_view, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val showHolder = holder as SeasonViewHolder
        val model = baseModels!![position]
        val index = position % 2
        // The position text is read back in onClick to find the clicked item
        showHolder.tv_indx.text = position.toString()
        showHolder.content_tv.text = model.content
    }

    inner class SeasonViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView), View.OnClickListener {
        var content_tv: TextView
        var tv_indx: TextView

        init {
            convertView.setOnClickListener(this)
            this.content_tv = convertView.findViewById(R.id.content_tv)!!
            this.tv_indx = convertView.findViewById(R.id.tv_indx)!!
        }

        /**
         * The row index comes from the tv_indx text written in onBindViewHolder, so each tap reads
         * the item bound to this holder most recently.
         */
        override fun onClick(v: View) {

            val index = tv_indx.text.toString().toInt()
            val model = baseModels!![index]
            // Only the first matching branch runs. A model with both competition_id and link set
            // opens the competition and ignores the link.
            if(model.competition_id!=null) {
                val id = when {
                    model.competition_id != null -> model.competition_id
                    else -> null
                }
                if(id != null) {
                    val apis = Utilities.liveAPI("")
                    // The dialog is closed in both onCompleted and onError, so a failed request
                    // still removes it.
                    val delayedProgressDialog = DelayedProgressDialog.showDelayed(context, "Notifications", "Loading")

                    // The request runs on a new thread, and the results are delivered on the main
                    // thread, so the dialog and startActivity are handled on the UI thread.
                    apis.showcompetition(id)?.subscribeOn(Schedulers.newThread())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe(object: rx.Observer<CompetitionResponse?> {
                                override fun onCompleted() {
                                    delayedProgressDialog.dismiss()
                                }

                                override fun onError(e: Throwable?) {
                                    delayedProgressDialog.dismiss()
                                }

                                override fun onNext(data: CompetitionResponse?) {
                                    val intent = Intent(context, StartResultsActivity::class.java)
                                    // The response data goes in as a JSON string under the
                                    // "competition" key, which the started activity reads.
                                    intent.putExtra("competition", Gson().toJson(data?.data))
                                    context.startActivity(intent)

                                }

                            })
                }

            }
            else if(model.show_id!=null) {
                val apis = Utilities.liveAPI("")
                val id = when {
                    model.show_id != null -> model.show_id
                    else -> null
                }
                if(id != null) {
                    val delayedProgressDialog = DelayedProgressDialog.showDelayed(context, "Notifications", "Loading")

                    apis.show(id)?.subscribeOn(Schedulers.newThread())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe(object: rx.Observer<ShowResponse?> {
                                override fun onCompleted() {
                                    delayedProgressDialog.dismiss()
                                }

                                override fun onError(e: Throwable?) {
                                    delayedProgressDialog.dismiss()
                                }

                                override fun onNext(showResponse: ShowResponse?) {
                                    val intent = Intent(context, ShowsDetailsActivity::class.java)
                                    // Same pattern as the competition branch, with the show data
                                    // under the "show" key.
                                    intent.putExtra("show", Gson().toJson(showResponse?.data))
                                    context.startActivity(intent)
                                }


                            })
                }

            }
            else if(model.link!=null) {
                // The link is parsed into a Uri and handed to any app that handles ACTION_VIEW for
                // it.
                val webpage = Uri.parse(baseModels!![index].link)
                val intent = Intent(Intent.ACTION_VIEW, webpage)
                context.startActivity(intent)
            }
            else if(model.league_id!=null && model.league_page!=null) {
                val apis = Utilities.liveAPI("")
                val name = model.league_page
                val id = model.league_id
                // league_page is captured before the request, so the callback uses the page chosen
                // at tap time.
                val delayedProgressDialog = DelayedProgressDialog.showDelayed(context, "Notifications", "Loading")
                apis.league(id!!.toInt())?.subscribeOn(Schedulers.newThread())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(object : rx.Observer<LeagueResponse?> {
                            override fun onCompleted() {
                                delayedProgressDialog.dismiss()
                            }

                            override fun onError(e: Throwable?) {
                                delayedProgressDialog.dismiss()
                            }

                            override fun onNext(leagueResponse: LeagueResponse?) {
                                leagueResponse?.let {
                                    // The page name decides which activity opens. See
                                    // mapLeagueResponseToIntent.
                                    val intent = mapLeagueResponseToIntent(leagueResponse, name!!)

                                    context.startActivity(intent)
                                }
                            }
                        })
            }


        }
    }
    /**
     * Matches the exact page string to an activity. For example, "points" gives PointsActivity and
     * "champions" gives ChampoinsActivity. Any other string returns null and no extra is added.
     */
    fun mapLeagueResponseToIntent(leagueResponse: LeagueResponse, leaguePage: String):Intent? {
        val gson = Gson()
        val intent = when {
            leaguePage == "points" -> Intent(context, PointsActivity::class.java)
            leaguePage == "qualifiers" -> Intent(context, QualifyingEventsActivity::class.java)
            leaguePage == "about" -> Intent(context, AboutActivity::class.java)
            leaguePage == "champions" -> Intent(context, ChampoinsActivity::class.java)
            else -> null
        }
        // Every league screen gets the same response data as JSON under the "league" key.
        intent?.putExtra("league", gson.toJson(leagueResponse.data))
        return intent
    }



    override fun getItemCount(): Int {
        return this.baseModels!!.size
    }

    /**
     * Counts pages of five items, rounding up. For example, 12 items give 12 / 5.0 = 2.4, which
     * ceil turns into 3, and 0 items give 0.
     */
    fun getPageCount(): Int {
        val pageResult = baseModels!!.size / 5.0
        return Math.ceil(pageResult).toInt()
    }

    fun addAll(showModels1: ArrayList<QualPointModel>) {
        // Loops over a copy of the argument, then appends each item through add, so every item
        // gets its own insert notification.
        for (result in ArrayList(showModels1)) {
            add(result)
        }
    }

    /**
     * Puts the item at the top and notifies position 0 so the rows below shift down. Does nothing
     * before setList.
     */
    fun insert(showModel: QualPointModel) {
        if (baseModels != null) {
            baseModels!!.add(0, showModel)
            notifyItemInserted(0)
        }
    }

    fun add(showModel: QualPointModel) {
        if (baseModels != null) {
            baseModels!!.add(showModel)
            // After the append, size - 1 is the new item's index. With 4 items, the fifth lands at
            // index 4.
            notifyItemInserted(baseModels!!.size - 1)
        }
    }

    fun remove(r: LeagueModel?) {
        if (r == null) return
        // Looks the item up with equals. An item that is not there gives -1, and nothing changes.
        val position = baseModels?.indexOf(r)
        if (position != null && position > -1) {
            baseModels!!.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun addLoadingFooter() {
        isLoadingAdded = true
        // The footer is an empty QualPointModel appended as the last row.
        add(QualPointModel())
    }

    fun removeLoadingFooter() {
        if (baseModels != null) {
            isLoadingAdded = false
            // Removes whatever item is currently last, on the assumption that it is the footer
            // added earlier.
            val position = baseModels!!.size - 1
            val result = getItem(position)
            if (result != null) {
                baseModels!!.removeAt(position)
                notifyItemRemoved(position)
            }
        } else {
            isLoadingAdded = false
        }

    }

    fun getItem(position: Int): BaseModel {
        // Throws if setList has not been called or if the position is out of range.
        return baseModels!![position]
    }
}
