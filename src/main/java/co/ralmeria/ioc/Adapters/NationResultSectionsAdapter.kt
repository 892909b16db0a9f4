/*
 * Shows one section per nation. Each section has a heading and round totals, and its own nested
 * list of entries driven by a NationResultsAdapter. setItems replaces the whole backing list and
 * redraws everything. Binding builds the section's prize total from its entries and attaches a
 * child adapter for them.
 */
package co.ralmeria.ioc.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.Models.NationResultSecionModel
import co.ralmeria.ioc.R

class NationResultSectionsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds no value until setItems runs, so getItemCount or binding before then throws an
     * uninitialized-property error.
     */
    private lateinit var nationResultList: List<NationResultSecionModel>

    fun setItems(nationResultList: List<NationResultSecionModel>) {
        this.nationResultList = nationResultList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NationResultSecionViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.nation_result_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as NationResultSecionViewHolder
        val nationResult = nationResultList[position]
        hold.title.text = String.format("%s-%s", nationResult.rank, nationResult.nation)
        hold.roundOne.text= nationResult.round_one_sum
        hold.roundTwo.text= nationResult.round_two_sum

        // A new child adapter is built on every bind, so a recycled holder never keeps the
        // previous nation's rows.
        val adapter = NationResultsAdapter(context)
        nationResult.results?.let { res->
            val pm = res.map { m->m.prize_money }.fold(0.0) {acc,r->acc+r }
            hold.pm.text = "$pm"

            adapter.setItems(res)
            hold.nationResultView.adapter = adapter
        } ?: run {
            hold.pm.text = ""
            hold.nationResultView.adapter = null
        }

    }

    override fun getItemCount(): Int {
        return nationResultList.size
    }
}
