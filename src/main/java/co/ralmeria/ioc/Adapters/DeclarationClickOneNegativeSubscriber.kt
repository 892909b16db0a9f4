/*
 * Result observer for the No choice of the qualifier inquiry. A reply refreshes the adapter for
 * the competition's id, then the progress dialog closes and the reply message is toasted. An error
 * closes the dialog and logs the trace.
 */
package co.ralmeria.ioc.Adapters

import android.widget.Toast

import co.ralmeria.ioc.Models.CompetitionModel
import co.ralmeria.ioc.Responses.SubmitDeclarationsResponse

import com.tasomaniac.android.widget.DelayedProgressDialog

import rx.Subscriber

class DeclarationClickOneNegativeSubscriber(private val dialog: DelayedProgressDialog,private val adapter: CompetitionsDecAdapter,private val competitionModel: CompetitionModel) : Subscriber<SubmitDeclarationsResponse>() {
    override fun onError(error: Throwable) {
        dialog.dismiss()
        error.printStackTrace()
    }

    override fun onCompleted() {
    }

    override fun onNext(response: SubmitDeclarationsResponse?) {
        adapter.updateCompetitions(response,competitionModel.id)
        dialog.dismiss()
        Toast.makeText(adapter.context,response?.message,Toast.LENGTH_LONG).show()

    }

}
