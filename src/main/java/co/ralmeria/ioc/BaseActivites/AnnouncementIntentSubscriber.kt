/*
 * Turns each emitted Intent into a notification through the activity's createNotification. The
 * title comes from the announcement JSON or else the app's label, and the text from its content.
 * Errors are only logged.
 */
package co.ralmeria.ioc.BaseActivites

import android.content.Intent
import android.util.Log

import org.json.JSONObject

import rx.Subscriber

class AnnouncementIntentSubscriber(private val announcement: JSONObject, private val activity: BaseActivity) : Subscriber<Intent?>() {

    /**
     * isNull is true both for a missing key and for JSON null, so neither becomes "null" or an
     * empty string.
     */
    private fun text(key: String): String? = if (announcement.isNull(key)) null else announcement.optString(key)

    override fun onNext(intent: Intent?) {
        val title = text("title") ?: activity.applicationInfo.loadLabel(activity.packageManager).toString()
        activity.createNotification(title, text("content"), intent)
    }

    override fun onError(error: Throwable) {
        Log.e("Announcement", "Cannot open the announcement", error)
    }

    override fun onCompleted() {
    }
}
