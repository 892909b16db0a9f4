/*
 * An RxJava subscriber for one competition's declaration submission: on success it passes the
 * response and the model's id to the adapter, closes the progress dialog and toasts the response
 * message; on error it only closes the dialog and prints the trace.
 */
package co.ralmeria.ioc.Adapters

import android.widget.Toast
import co.ralmeria.ioc.Models.CompetitionModel
import co.ralmeria.ioc.Responses.SubmitDeclarationsResponse
import com.tasomaniac.android.widget.DelayedProgressDialog
import rx.Subscriber

class CompetitionsDecAdapterOnBindViewHolderClosure2x3 internal constructor(
        private val dialog: DelayedProgressDialog,
        private val adapter: CompetitionsDecAdapter,
        private val model: CompetitionModel): Subscriber<SubmitDeclarationsResponse>() {

    /**
     * Nothing to do here, because onNext or onError already closes the dialog.
     */
    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        dialog.dismiss()
        e.printStackTrace()
    }

    override fun onNext(resp: SubmitDeclarationsResponse?) {
        adapter.updateCompetitions(resp, model.id)
        dialog.dismiss()
        Toast.makeText(adapter.context, resp?.message, Toast.LENGTH_LONG).show()
    }
}
