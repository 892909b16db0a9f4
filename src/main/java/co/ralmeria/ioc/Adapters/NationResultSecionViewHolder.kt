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
        title = view.findViewById<View>(R.id.nation_title) as TextView
        roundOne=view.findViewById<View>(R.id.round_one) as TextView
        roundTwo=view.findViewById<View>(R.id.round_two) as TextView
        pm=view.findViewById<View>(R.id.pm) as TextView

        nationResultView = view.findViewById<View>(R.id.nation_result_listview) as RecyclerView
    }

}
