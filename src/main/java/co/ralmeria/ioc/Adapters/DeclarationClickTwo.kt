/*
 * Second click handler for declaring the adapter's horse in a competition. It follows the same
 * flow as DeclarationClickOne but uses its own Two listeners and subscriber. A qualifier class
 * opens an inquiry, and any other class submits code "no" at once.
 */
package co.ralmeria.ioc.Adapters

import android.view.View

import co.ralmeria.ioc.Models.CompetitionModel
import co.ralmeria.ioc.Models.DeclarationBodyModel
import co.ralmeria.ioc.R
import co.ralmeria.ioc.Utilities.Utilities

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DeclarationClickTwo(val adapter: CompetitionsDecAdapter, val competitionModel: CompetitionModel) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // toLowerCase() makes the check ignore case, so a qualifier_class of "YES" takes this
        // branch while "no" falls to the else branch.
        if (competitionModel.qualifier_class.toLowerCase().equals("yes")) {
            val builder = android.app.AlertDialog.Builder(adapter.context)
            builder.setTitle("Inquiry")
            builder.setMessage("Do you want this horse to be qualifier?")
            builder.setPositiveButton("Yes", DeclarationClickTwoPositive(this))
            builder.setNegativeButton("No",  DeclarationClickTwoNegative(this))
            builder.show()
        } else {
            val dialog = Utilities.showProgressPrettyDialog(adapter.context, adapter.context.resources.getString(R.string.processing))
            val apis = Utilities.liveAPI(Utilities.getSharedValue("token", adapter.context))
            val model = DeclarationBodyModel()
            model.code = "no"
            model.horse_id = adapter.entry.horse.id
            model.competition_id = competitionModel.id

            // The request runs on a new thread and the subscriber is called on the main thread,
            // where it can close the dialog and toast.
            apis.senddeclaration(Integer.parseInt(Utilities.getSharedValue("id2", adapter.context)), model)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DeclarationClickTwoSubscriber(this, dialog))
        }
    }

}
