/*
 * Receives the result of sending the push token: the reply is logged at debug level, a failure at
 * error level, and nothing else follows.
 */
package co.ralmeria.ioc.BaseActivites

import android.util.Log

import rx.Subscriber

class RegistrationSubscriber : Subscriber<String>() {

    override fun onNext(response: String?) {
        Log.d("Registration", "Token sent: $response")
    }

    override fun onError(error: Throwable) {
        Log.e("Registration", "Cannot send the token", error)
    }

    override fun onCompleted() {
    }
}
