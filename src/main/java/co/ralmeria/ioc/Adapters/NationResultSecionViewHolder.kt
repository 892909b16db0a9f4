/*
 * Holds the views of one nation section in the results list: the heading, the two round totals,
 * the prize money, and a nested list for that nation's entries.
 */
package co.ralmeria.ioc.Adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.R

internal class NationResultSecionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var title: TextView
    var roundOne: TextView
    var roundTwo: TextView
    var pm: TextView
    var nationResultView: RecyclerView

    init {
        title = view.findViewById(R.id.nation_title)
        roundOne=view.findViewById(R.id.round_one)
        roundTwo=view.findViewById(R.id.round_two)
        pm=view.findViewById(R.id.pm)

        // Found once here, so each bind only swaps this list's adapter and does not look the view
        // up again.
        nationResultView = view.findViewById(R.id.nation_result_listview)
    }

}
