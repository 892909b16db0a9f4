/*
 * Holds the views of one entry row: athlete, horse, registration number, nation and flag, prize
 * money, and the two round results. It also holds a details line that is hidden by default.
 * NationResultsAdapter fills these views and toggles the details when the row container is tapped.
 */
package co.ralmeria.ioc.Adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.R

class NationResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var athele_tv: TextView = view.findViewById(R.id.athele_tv)
    var horse_tv: TextView = view.findViewById(R.id.horse_tv)
    var atheleid_tv: TextView = view.findViewById(R.id.atheleid_tv)
    var flag_iv: ImageView = view.findViewById(R.id.flag_iv)
    var nation_tv: TextView = view.findViewById(R.id.nation_tv)
    var prize3_tv: TextView = view.findViewById(R.id.prize3_tv)
    var tphtph2_tv: TextView = view.findViewById(R.id.tphtph2_tv)
    var tphtph22_tv: TextView = view.findViewById(R.id.tphtph22_tv)
    var lin_container: LinearLayout = view.findViewById(R.id.lin_container)
    /**
     * Starts out GONE on every bind and is shown or hidden by taps on lin_container.
     */
    var horsedetails_tv: TextView = view.findViewById(R.id.horsedetails_tv)



}
