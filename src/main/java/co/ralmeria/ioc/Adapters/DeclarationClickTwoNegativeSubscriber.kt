/*
 * Receives the result of a declarations submission: a response refreshes the parent adapter's
 * competitions for the current competition id, closes the progress dialog and toasts the returned
 * message, while an error only closes the dialog and prints the stack trace.
 */
package co.ralmeria.ioc.Adapters

import android.widget.Toast

import co.ralmeria.ioc.Responses.SubmitDeclarationsResponse

import com.tasomaniac.android.widget.DelayedProgressDialog

import rx.Subscriber

class DeclarationClickTwoNegativeSubscriber(private val listener: DeclarationClickTwoNegative, private val dialog: DelayedProgressDialog) : Subscriber<SubmitDeclarationsResponse>() {
    override fun onError(e: Throwable) {
        dialog.dismiss()
        e.printStackTrace()
    }

    /**
     * Completion needs no work here because onNext has already dismissed the dialog.
     */
    override fun onCompleted() {
    }

    override fun onNext(response: SubmitDeclarationsResponse) {
        listener.parent.adapter.updateCompetitions(response, listener.parent.competitionModel.id)
        dialog.dismiss()
        Toast.makeText(listener.parent.adapter.context, response.message, Toast.LENGTH_LONG).show()
    }
}
