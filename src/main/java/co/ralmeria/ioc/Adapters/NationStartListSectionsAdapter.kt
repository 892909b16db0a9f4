/*
 * Shows a list of nation sections, each with its name as a title and its own nested list of
 * contributors. A caller hands over the sections through setItems, which replaces the whole list
 * and redraws every row. For each row it builds a new StartListAdapter and attaches it to that
 * row's inner list.
 */
package co.ralmeria.ioc.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.ralmeria.ioc.Models.NationStartListModel
import co.ralmeria.ioc.R

import java.util.ArrayList

class NationStartListSectionsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This has no value until setItems is called, so getItemCount or onBindViewHolder running
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var nationStartList: List<NationStartListModel>

    fun setItems(nationStartList: List<NationStartListModel>) {
        this.nationStartList = nationStartList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(context)
        return NationSectionViewHolder(mInflater.inflate(R.layout.nation_startlist_view, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionViewHolder = holder as NationSectionViewHolder
        val nationStartListModel = nationStartList[position]
        sectionViewHolder.title.text = nationStartListModel.name
        // A new inner adapter is made on every bind, so a recycled row never shows the
        // contributors of the section it held before.
        val startListAdapter = StartListAdapter(context)
        // When contributers is null, an empty list is passed, so the inner list shows no rows
        // rather than failing.
        startListAdapter.setList(ArrayList(nationStartListModel.contributers?: ArrayList()))
        sectionViewHolder.nationStartListView.adapter = startListAdapter
        sectionViewHolder.nationStartListView.visibility = View.VISIBLE

    }

    override fun getItemCount(): Int {
        return this.nationStartList.size
    }
}
