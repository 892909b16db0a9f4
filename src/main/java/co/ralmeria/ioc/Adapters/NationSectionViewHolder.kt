/*
 * Holds the views of one nation section in the start list: the heading and a nested list of that
 * nation's starters.
 */
package co.ralmeria.ioc.Adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.R

internal class NationSectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var title: TextView
    var nationStartListView: RecyclerView

    init {
        title = view.findViewById(R.id.nation_title)
        nationStartListView = view.findViewById(R.id.nation_startlist_listview)
    }

}
