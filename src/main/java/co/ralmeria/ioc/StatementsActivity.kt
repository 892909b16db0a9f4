/*
 * Fetches the user's statements for the show id passed in the launching intent and shows them
 * grouped by currency. onCreate wires the adapter and the segmented currency picker, then calls
 * getStatements. The response replaces `statements`, relabels the picker with the sorted currency
 * codes and checks the first one. That check fires the picker's listener, which sets
 * currentCurrency and calls loadData to fill the list and three totals. The subscription is kept
 * so onDestroy can cancel it.
 */
package co.ralmeria.ioc

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ralmeria.ioc.Adapters.StatementsAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Models.StatementModel
import co.ralmeria.ioc.Models.StatementParticulars
import co.ralmeria.ioc.Responses.StatementsResponse
import co.ralmeria.ioc.Utilities.Utilities

import info.hoang8f.android.segmented.SegmentedGroup

import retrofit2.adapter.rxjava.HttpException

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class StatementsActivity : BaseActivity() {

    //widgets
    private var statementsList: RecyclerView? = null
    var segmentedView: SegmentedGroup? = null

    //variables
    private var showId: String? = null
    private var statmentAdapter: StatementsAdapter? = null
    /**
     * One model per currency, each holding its own list of particulars.
     */
    var statements: ArrayList<StatementModel> = ArrayList<StatementModel>()
    var currentCurrency: String? = null
    private val self: Activity = this
    private var subscription: Subscription? = null

    /**
     * Hands the selected currency's model to the adapter and writes its balance, deposit and
     * amount totals into the three labels.
     */
    private fun loadData() {
        // Nothing is selected until the first response has been applied.
        if (currentCurrency == null) return
        val statement = statements?.first { it.currency == currentCurrency }

        statement?.let {

            statmentAdapter?.setStatement(it)

            val label: TextView = self.findViewById(R.id.totalLabel)
            val depositLabel: TextView = self.findViewById(R.id.totalDepositLabel)
            val amountLabel: TextView = self.findViewById(R.id.totalAmountLabel)

            // Passing the full size makes the balance cover every entry. Entries (prize 100,
            // amount 30) and (prize 0, amount 20) give balance 50, deposit 100 and amount 50.
            label.text = getBalance(it, if (it.statements != null) it.statements!!.size else 0).toString()
            depositLabel.text = getDeposit(it).toString()
            amountLabel.text = getAmount(it).toString()
        }
    }

    fun getStatements() {

        val loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true)

        val context: Context = getApplicationContext()

        //load current saved data
        val data = Utilities.getTokenData(this)
        val userId = Utilities.getSharedValue("id2", context)
        val api = Utilities.liveAPI(data.access_token)

        // The request runs off the main thread, and the callbacks run on the main thread because
        // they change views.
        subscription = api.statements(userId, showId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object: Subscriber<StatementsResponse>() {
            override fun onCompleted() {
                // onError dismisses the dialog as well, since RxJava does not call onCompleted
                // after an error.
                loadingDialog.dismiss()
            }

            override fun onNext(resp: StatementsResponse?) {
                if (resp?.data!!.isNotEmpty()) {
                    statements = resp.data!!

                    // Sorting fixes the segment order and the default choice: USD and EUR become
                    // EUR, USD, so EUR is shown first.
                    val currencies: List<String> = statements.map { it?.currency!! }.sorted()

                    currentCurrency = currencies.first()

                    // Every segment is hidden first, so any segment beyond the number of
                    // currencies stays hidden.
                    for (index in 0 until (segmentedView?.childCount ?: 0)) {
                        val segment = segmentedView?.getChildAt(index)
                        segment?.visibility = View.GONE
                    }

                    // Segment i gets currencies[i], keeping button text and currency code aligned.
                    for (i in 0 until currencies.count()) {
                        val segment = segmentedView?.getChildAt(i) as RadioButton?
                        currencies[i].let { segment?.text = it }
                        segment?.visibility = View.VISIBLE
                        // Checking the first button fires the group's listener, which is what
                        // loads the first currency's data.
                        if (i == 0) segment?.isChecked = true
                    }
                }
            }

            override fun onError(e: Throwable?) {
                loadingDialog.dismiss()

                val error = e as? HttpException
                // A 401 logs the user out with a message. Any other error only closes the dialog
                // and prints the stack trace.
                if (error?.code() == 401) {
                    val message = resources.getString(R.string.wrongcredentials)
                    logoutWithMessage(message)
                }

                e?.printStackTrace()
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statements)

        val extras = intent.extras
        showId = extras?.getString("showId")

        statmentAdapter = StatementsAdapter(applicationContext)

        segmentedView = this.findViewById<SegmentedGroup>(R.id.segmentedView)
        segmentedView?.setOnCheckedChangeListener { radioGroup, checkedId ->
            currentCurrency = radioGroup.findViewById<RadioButton>(checkedId).text as String
            loadData()
        }

        statementsList = this.findViewById<RecyclerView>(R.id.statementsList)
        statementsList?.adapter = statmentAdapter
        statementsList?.layoutManager = LinearLayoutManager(self)
        statementsList?.addItemDecoration(DividerItemDecoration(self, DividerItemDecoration.VERTICAL))

        getStatements()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending request so its callbacks cannot touch views after the activity is
        // destroyed.
        subscription?.unsubscribe()
    }


    /**
     * Sums prize minus amount over the first `position` entries. A null entry or field counts as
     * zero.
     */
    private fun getBalance(statement: StatementModel, position: Int): Double {
        var sum: Double = 0.00
        for (i in 0 until position) {
            val entry: StatementParticulars? = statement.statements?.get(i)

            sum += entry?.prize?.toDouble() ?: 0.00
            sum -= entry?.amount?.toDouble() ?: 0.00
        }

        return sum
    }

    /**
     * Totals the prize of every entry. A null prize adds zero.
     */
    private fun getDeposit(statement: StatementModel): Double {
        var sum: Double = 0.00
        for (entry: StatementParticulars in statement.statements!!) {
            sum += entry.prize?.toDouble() ?: 0.00
        }

        return sum
    }

    /**
     * Totals the amount of every entry. A null amount adds zero.
     */
    private fun getAmount(statement: StatementModel): Double {
        var sum: Double = 0.00
        for (entry: StatementParticulars in statement.statements!!) {
            sum += entry.amount?.toDouble() ?: 0.00
        }

        return sum
    }
}
