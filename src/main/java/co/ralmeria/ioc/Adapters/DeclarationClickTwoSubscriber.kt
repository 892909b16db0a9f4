/*
 * Receives the reply to DeclarationClickTwo's immediate code "no" declaration. onNext refreshes
 * the adapter for the competition's id, dismisses the progress dialog and toasts the message.
 * onError only dismisses the dialog and logs the trace.
 */
package co.ralmeria.ioc.Adapters

import android.widget.Toast

import co.ralmeria.ioc.Responses.SubmitDeclarationsResponse

import com.tasomaniac.android.widget.DelayedProgressDialog

import rx.Subscriber

class DeclarationClickTwoSubscriber(private val parent: DeclarationClickTwo, private val dialog: DelayedProgressDialog) : Subscriber<SubmitDeclarationsResponse>() {
    override fun onError(e: Throwable) {
        dialog.dismiss()
        e.printStackTrace()
    }

    override fun onCompleted() {
    }

    override fun onNext(response: SubmitDeclarationsResponse) {
        parent.adapter.updateCompetitions(response, parent.competitionModel.id)
        dialog.dismiss()
        Toast.makeText(parent.adapter.context, response.message, Toast.LENGTH_LONG).show()
    }
}
