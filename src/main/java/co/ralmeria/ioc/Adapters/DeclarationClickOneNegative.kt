/*
 * Handles the No button of the qualifier inquiry by sending the same code "no" declaration as the
 * non-qualifier path. The result goes to DeclarationClickOneNegativeSubscriber, which is given the
 * adapter and competition directly rather than this listener.
 */
package co.ralmeria.ioc.Adapters

import android.content.DialogInterface

import co.ralmeria.ioc.Models.DeclarationBodyModel
import co.ralmeria.ioc.R
import co.ralmeria.ioc.Utilities.Utilities

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DeclarationClickOneNegative(val parent: DeclarationClickOne) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // The dialog is shown before the request so the subscriber has a dialog to dismiss on
        // either outcome.
        val dialog = Utilities.showProgressPrettyDialog(parent.adapter.context, parent.adapter.context.resources.getString(R.string.processing))
        val apis = Utilities.liveAPI(Utilities.getSharedValue("token", parent.adapter.context))
        val model = DeclarationBodyModel()
        model.code = "no"
        model.horse_id = parent.adapter.entry.horse.id
        model.competition_id = parent.competitionModel.id

        apis.senddeclaration(Integer.parseInt(Utilities.getSharedValue("id2", parent.adapter.context)), model)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeclarationClickOneNegativeSubscriber(dialog, parent.adapter, parent.competitionModel))

        // Closes the inquiry right away while the request keeps running on its own thread.
        dialogInterface.dismiss()
    }
}
