/*
 * Lists the entries of one nation section, one row per entry, and runs as the child adapter of a
 * section row. Binding copies the round results into the row, marking scratched rounds with a
 * strike-through. It also fills in the athlete and horse fields, loads the flag image with
 * Picasso, and resets the details line to hidden. A tap on the row container then shows or hides
 * those details.
 */
package co.ralmeria.ioc.Adapters

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.Models.NationResultModel
import co.ralmeria.ioc.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class NationResultsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set through setItems before the list is laid out, or any access throws.
     */
    private lateinit var nationResultList: List<NationResultModel>

    fun setItems(nationResultList: List<NationResultModel>) {
        this.nationResultList = nationResultList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NationResultViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.results_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as NationResultViewHolder
        val nationResult = nationResultList[position]
        val contributer = nationResult.contributer

        hold.tphtph2_tv.text = nationResult.first_result
        hold.tphtph22_tv.text = nationResult.second_result

        // The flag is set or cleared on both branches, because a reused holder may still carry the
        // strike-through from another entry.
        if(nationResult.round_one_scratch){
            hold.tphtph2_tv.paintFlags = hold.tphtph2_tv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }else{
            hold.tphtph2_tv.paintFlags = hold.tphtph2_tv.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        if(nationResult.round_two_scratch){
            hold.tphtph22_tv.paintFlags = hold.tphtph22_tv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }else{
            hold.tphtph22_tv.paintFlags = hold.tphtph22_tv.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        hold.athele_tv.text = contributer?.athlete?.name
        hold.horse_tv.text= contributer?.horse?.name
        hold.atheleid_tv.text = contributer?.reg_no
        hold.nation_tv.text = contributer?.athlete?.nation
        // Builds the three details lines together; a null contributer or field shows as the text
        // "null", since the string template prints null that way.
        hold.horsedetails_tv.text= "Horse FEI:${contributer?.horse?.FEI_id}\nAthele FEI:${contributer?.athlete?.FEI_id}\nHorse Details:${contributer?.horse?.detail}"

        hold.prize3_tv.text= "${nationResult.prize_money}"
        // Hidden again on every bind, so an expanded row that gets reused starts out collapsed.
        hold.horsedetails_tv.visibility = View.GONE


        // The placeholder shows while loading, and the image is only requested when a flag value
        // exists.
        contributer?.flag?.let {
        Picasso.get().load(it).placeholder(R.drawable.flag).into(hold.flag_iv,object :Callback {
                    override fun onSuccess() {
                    }
                    override fun onError(e: Exception) {
                        // Load errors are printed and otherwise ignored, so the placeholder stays
                        // in place.
                        print(e.message)
                    } })
        }




        // Each tap flips the details between GONE and VISIBLE, based on their current state.
        hold.lin_container.setOnClickListener {
           
            if(hold.horsedetails_tv.visibility==View.GONE){
                hold.horsedetails_tv.visibility=View.VISIBLE
            }else{
                hold.horsedetails_tv.visibility=View.GONE
            }
            
        }
        

    }

    override fun getItemCount(): Int {
        return nationResultList.size
    }
}
