/*
 * Shows notifications in a vertical list and marks them read in the local Realm store. On creation
 * it shows a delayed progress dialog, marks every stored Notification read, then observes the view
 * model's notifications. Each response fills the list, dismisses the dialog and marks the received
 * items read by id.
 */
package co.ralmeria.ioc

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ralmeria.ioc.Adapters.NotificationsAdapter
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Models.BaseModel
import co.ralmeria.ioc.ViewModels.NotifcationsViewModel
import com.tasomaniac.android.widget.DelayedProgressDialog
import io.realm.Realm
import io.realm.examples.kotlin.model.Notification
import kotlinx.android.synthetic.main.activity_notifications.*

class NotificationsActivity : BaseActivity() {

    lateinit var delayedProgressDialog: DelayedProgressDialog


    fun clearNotifications() {

      var realm =  Realm.getDefaultInstance()

        // Realm accepts writes only inside a transaction, and all the flag changes commit
        // together.
        realm.executeTransaction { realm ->

            val notifications = realm.where(Notification::class.java).findAll()
            for (notification in notifications) {
                // Every stored row is flagged, whether or not the server returned it.
                notification?.is_read = 1
            }

        }

    }

    fun displayNotifications(notifications: ArrayList<BaseModel>){

        val adapter = NotificationsAdapter(this)
        adapter.setList(notifications)
        // Each response builds a new adapter, replacing the whole list rather than appending to
        // it.
        notf_list.adapter = adapter
        val linlayout = LinearLayoutManager(this)
        linlayout.orientation = RecyclerView.VERTICAL
        notf_list.layoutManager = linlayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)

        notifcationsViewModel = NotifcationsViewModel(this)
        delayedProgressDialog = DelayedProgressDialog.showDelayed(this,resources.getString(R.string.searching),resources.getString(R.string.searchingdrivers))
        delayedProgressDialog.show()

        // This runs before any response arrives, so local rows are marked read even if the fetch
        // never returns.
        clearNotifications()
        notifcationsViewModel.notifications().observe(this, Observer { response ->

            this.runOnUiThread(Runnable {
                // The !! throws if the response or its data is null.
                var data = response?.data!!
                displayNotifications(data)
                delayedProgressDialog.dismiss()

                var realm =  Realm.getDefaultInstance()
                this.realm = realm
               realm.executeTransaction { realm ->

                   for (item in data) {
                      // findFirst returns null when no local row has this id, and the safe call
                      // then skips it.
                      var notification = realm.where(Notification::class.java).equalTo("id",item.id).findFirst()
                       notification?.is_read = 1
                   }

               }
            })



        })
    }
}
