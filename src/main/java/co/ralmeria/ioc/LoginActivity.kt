/*
 * Signs a user in with two chained network calls: after both text fields pass a non-empty check,
 * it posts the credentials to the login endpoint, then uses the returned access token to fetch the
 * profile. The profile fields and the login token data are saved as shared values, then
 * ProfileActivity opens and this screen finishes. Both requests run on a new thread and deliver
 * their results on the main thread. The subscription field holds whichever request was started
 * last, so onDestroy can cancel it. The register and forgot-password buttons only start their own
 * activities.
 */
package co.ralmeria.ioc

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Models.UserModel
import co.ralmeria.ioc.Responses.LoginResponse
import co.ralmeria.ioc.Responses.ProfileResponse
import co.ralmeria.ioc.Responses.ServiceResponse
import co.ralmeria.ioc.Utilities.Utilities
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.tasomaniac.android.widget.DelayedProgressDialog
import retrofit2.adapter.rxjava.HttpException
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginActivity : BaseActivity() {
    /**
     * Assigned only when a login attempt passes validation, and the callbacks that hide it run
     * only after that. Reading it before the first valid click would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var delayedProgressDialog: DelayedProgressDialog
    /**
     * Gives the anonymous Subscriber callbacks a reference to the activity for
     * AlertDialog.Builder, since inside them `this` is the subscriber.
     */
    var context = this@LoginActivity
    /**
     * Null until the first login attempt. It holds the login request first and is then replaced by
     * the profile request in onNext. Unsubscribing it in onDestroy stops callbacks from touching a
     * destroyed activity.
     */
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login2)

        val registerButton = findViewById<Button>(R.id.button_reg)
        registerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@LoginActivity, RegisterActivity::class.java)
                startActivity(intent)
            }
        })
        val forgot = findViewById<Button>(R.id.button_forgotpass)
        forgot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@LoginActivity, ForgotPassActivity::class.java)
                startActivity(intent)
            }
        })

        val loginButton = findViewById<Button>(R.id.login_ioc_btn)
        loginButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the length is tested, so text made only of spaces passes. The username is
                // checked first, so when both fields are empty only the username field gets the
                // error and the focus.
                val uname = findViewById<TextInputEditText>(R.id.username_txt).text.toString().length
                if (uname == 0) {
                    findViewById<TextInputLayout>(R.id.username_text_input_layout).getEditText()?.setError(getResources().getString(R.string.required))
                    findViewById<TextInputLayout>(R.id.username_text_input_layout).getEditText()?.requestFocus()
                    return
                }
                val pss = findViewById<TextInputEditText>(R.id.password_txt).text.toString().length
                if (pss == 0) {
                    findViewById<TextInputLayout>(R.id.password_text_input_layout).getEditText()?.setError(getResources().getString(R.string.required))
                    findViewById<TextInputLayout>(R.id.password_text_input_layout).getEditText()?.requestFocus()
                    return
                }
                // Shown before the request starts. Each success or error path below hides it.
                delayedProgressDialog = Utilities.showProgressPrettyDialog(this@LoginActivity, resources.getString(R.string.processing))
                // The login client is built with an empty string, while the profile client below
                // is built from the access token this call returns.
                var api = Utilities.liveAPI("")
                var user = UserModel()
                // The single username field fills both email and username with the same text.
                user.email = findViewById<TextInputEditText>(R.id.username_txt).text.toString()
                user.username = findViewById<TextInputEditText>(R.id.username_txt).text.toString()
                user.password = findViewById<TextInputEditText>(R.id.password_txt).text.toString()

                // subscribeOn keeps the network call off the UI thread, and observeOn brings the
                // callbacks back to the main thread so they can touch dialogs and views.
                subscription = api.login(user).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<LoginResponse>() {
                        override fun onCompleted() {}
                        override fun onError(e: Throwable) {
                            val alertDialog = AlertDialog.Builder(context)
                            alertDialog.setCancelable(true)
                            alertDialog.setTitle("Error")
                            alertDialog.setPositiveButton("Close") { dialog, which -> }
                            // Only HTTP errors have a response body to read. Any other failure,
                            // such as a network exception, gets the fixed message.
                            if (e is HttpException) {
                                var msgResp = e.response()
                                var msg = msgResp.errorBody().string()
                                // runCatching catches a parse failure, so malformed JSON falls
                                // back to the default text through getOrDefault. For example, a
                                // body of {"message":"Invalid credentials"} would be shown as
                                // "Invalid credentials".
                                var modelResp = runCatching { Gson().fromJson(msg, ServiceResponse::class.java).message }
                                alertDialog.setMessage(modelResp.getOrDefault("Failed to auth, please try again later"))
                            } else {
                                alertDialog.setMessage("Failed to auth, please try again later")
                            }
                            alertDialog.show()
                            delayedProgressDialog.hide()
                            e.printStackTrace()
                        }

                        override fun onNext(response: LoginResponse) {
                            // The progress dialog is hidden as soon as login succeeds, so it is no
                            // longer visible while the profile request runs.
                            delayedProgressDialog.hide()
                            // Load the user's profile with the freshly issued access token
                            var api = Utilities.liveAPI(response.access_token)

                            // Reassigning the field replaces the login subscription, so onDestroy
                            // now cancels the profile request.
                            subscription = api.userData().subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Subscriber<ProfileResponse>() {
                                    override fun onCompleted() {}
                                    // Uses the same error-to-message handling as the login request
                                    // above.
                                    override fun onError(e: Throwable) {
                                        val alertDialog = AlertDialog.Builder(context)
                                        alertDialog.setCancelable(true)
                                        alertDialog.setTitle("Error")
                                        alertDialog.setPositiveButton("Close") { dialog, which -> }
                                        if (e is HttpException) {
                                            var msgResp = e.response()
                                            var msg = msgResp.errorBody().string()
                                            var modelResp = runCatching { Gson().fromJson(msg, ServiceResponse::class.java).message }
                                            alertDialog.setMessage(modelResp.getOrDefault("Failed to auth, please try again later"))
                                        } else {
                                            alertDialog.setMessage("Failed to auth, please try again later")
                                        }
                                        alertDialog.show()
                                        delayedProgressDialog.hide()
                                        e.printStackTrace()
                                    }

                                    override fun onNext(lresponse: ProfileResponse) {
                                        delayedProgressDialog.hide()
                                        Utilities.setSharedValue("id", lresponse.data.id.toString(), this@LoginActivity)
                                        // id2 is written only when an athlete record exists. The
                                        // athlete fields that follow use safe calls, so they are
                                        // saved as null when there is no athlete.
                                        if (lresponse.data.athlete != null)
                                            Utilities.setSharedValue("id2", lresponse.data.athlete?.id!!.toString(), this@LoginActivity)
                                        Utilities.setSharedValue("fei_id", lresponse.data.athlete?.FEI_id, this@LoginActivity)
                                        Utilities.setSharedValue("email", lresponse.data.email, this@LoginActivity)
                                        Utilities.setSharedValue("birth_date", lresponse.data.athlete?.birth_date, this@LoginActivity)
                                        Utilities.setSharedValue("name", lresponse.data.name, this@LoginActivity)
                                        Utilities.setSharedValue("nation", lresponse.data.athlete?.nation, this@LoginActivity)
                                        Utilities.setSharedValue("flag", lresponse.data.athlete?.flag, this@LoginActivity)
                                        // Saves the token data from the outer login response after
                                        // the profile values have been stored, and before leaving
                                        // this screen.
                                        Utilities.setTokenData(response, this@LoginActivity)
                                        val intent = Intent(this@LoginActivity, ProfileActivity::class.java)
                                        startActivity(intent)
                                        // Finishing the activity removes the login screen from the
                                        // back stack, so pressing back on the profile screen does
                                        // not return here.
                                        this@LoginActivity.finish()
                                    }
                                })
                        }
                    })
            }
        })
    }

    override fun onDestroy() {
        // The safe call covers the case where no login was ever attempted. Unsubscribing happens
        // before super.onDestroy so no callback runs during teardown.
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
