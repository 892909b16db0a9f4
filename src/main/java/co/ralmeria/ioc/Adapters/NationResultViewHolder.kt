package co.ralmeria.ioc.Adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.R

class NationResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var athele_tv: TextView =view.findViewById<View>(R.id.athele_tv) as TextView
    var horse_tv: TextView =view.findViewById<View>(R.id.horse_tv) as TextView
    var atheleid_tv: TextView =view.findViewById<View>(R.id.atheleid_tv) as TextView
    var flag_iv: ImageView =view.findViewById<View>(R.id.flag_iv) as ImageView
    var nation_tv: TextView =view.findViewById<View>(R.id.nation_tv) as TextView
    var prize3_tv: TextView =view.findViewById<View>(R.id.prize3_tv) as TextView
    var tphtph2_tv: TextView =view.findViewById<View>(R.id.tphtph2_tv) as TextView
    var tphtph22_tv: TextView =view.findViewById<View>(R.id.tphtph22_tv) as TextView
    var lin_container: LinearLayout =view.findViewById<View>(R.id.lin_container) as LinearLayout
    var horsedetails_tv: TextView =view.findViewById<View>(R.id.horsedetails_tv) as TextView



}
