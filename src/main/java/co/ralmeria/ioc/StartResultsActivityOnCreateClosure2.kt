/*
 * An RxJava subscriber that takes each ResultsResponse and, on the main thread, shows its data in
 * the activity's results_list RecyclerView as a vertical list; errors are only printed.
 */
package co.ralmeria.ioc

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ralmeria.ioc.Adapters.ResultsAdapter
import co.ralmeria.ioc.Responses.ResultsResponse

import rx.Subscriber

class StartResultsActivityOnCreateClosure2(private val activity: StartResultsActivity): Subscriber<ResultsResponse>() {
    override fun onCompleted() {
    }
    override fun onError(error: Throwable) {
        error.printStackTrace()
    }

    override fun onNext(resp: ResultsResponse) {
        // Android views may only be changed on the main thread, so the update is posted there.
        activity.runOnUiThread {
            // Each emission replaces adapter2 with a fresh adapter.
            activity.adapter2 = ResultsAdapter(activity)
            activity.adapter2.setList(resp.data)
            activity.findViewById<RecyclerView>(R.id.results_list).adapter = activity.adapter2
            activity.findViewById<RecyclerView>(R.id.results_list).layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
    }
}
