/*
 * Runs the second registration step. It takes the ID passed from RegisterActivity and requires a
 * name, password, email and phone. It sends all of them in a RegisterModel to the register
 * endpoint of Utilities.liveAPI. The server's message is always shown as a toast, and only a true
 * response opens LoginActivity.
 */
package co.ralmeria.ioc

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Models.RegisterModel
import co.ralmeria.ioc.Responses.ServiceResponse
import co.ralmeria.ioc.Utilities.Utilities
import com.tasomaniac.android.widget.DelayedProgressDialog
import kotlinx.android.synthetic.main.activity_register_setp2.*
import retrofit2.adapter.rxjava.HttpException
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RegisterSetp2Activity : BaseActivity() {


    /**
     * Created on each button press before the request starts; both callbacks hide it.
     */
    lateinit var delayedProgressDialog: DelayedProgressDialog

    /**
     * Null when the activity was started without extras or without the "fei_id" key; in that case
     * it is sent as it is.
     */
    var fei_id:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_setp2)

        val extras = intent.extras



        fei_id =extras?.getString("fei_id")

        // Fields are checked in the order name, password, email, phone. The first empty one gets
        // the required message and focus, and nothing is sent.
        reg1_btn.setOnClickListener {

            if (username_txt.text .toString().length == 0) {
                username_text_input_layout.editText?.setError(this.resources.getString(R.string.required))

                username_text_input_layout.editText?.requestFocus()
                return@setOnClickListener
            }

            if (password_txt.text .toString().length == 0) {
                password_text_input_layout.editText?.setError(this.resources.getString(R.string.required))

                password_text_input_layout.editText?.requestFocus()
                return@setOnClickListener
            }

            if (email_txt.text .toString().length == 0) {
                email_text_input_layout.editText?.setError(this.resources.getString(R.string.required))

                email_text_input_layout.editText?.requestFocus()
                return@setOnClickListener
            }

            if (phone_txt.text .toString().length == 0) {
                phone_text_input_layout.editText?.setError(this.resources.getString(R.string.required))

                phone_text_input_layout.editText?.requestFocus()
                return@setOnClickListener
            }

            delayedProgressDialog = Utilities.showProgressPrettyDialog(this@RegisterSetp2Activity, this@RegisterSetp2Activity.resources.getString(R.string.processing));
            // Runs on a new thread with callbacks on the main thread; the name comes from
            // username_txt.
            Utilities.liveAPI("")
                    .register(RegisterModel(emailparam = email_txt.text.toString(),FEI_idparam = fei_id,nameparam = username_txt.text.toString(),passwordparam = password_txt.text.toString(),phoneparam = phone_txt.text.toString()))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<ServiceResponse>() {
                        // Only HTTP 401 shows the wrong-credentials toast; every error hides the
                        // dialog and prints its stack trace.
                        override fun onError(error: Throwable) {

                            if (error is HttpException && error.code() == 401) {

                                val toast = Toast.makeText(applicationContext, resources.getString(R.string.wrongcredentials), Toast.LENGTH_LONG)
                                toast.show()

                            }

                            delayedProgressDialog.hide()
                            error.printStackTrace()

                        }

                        override fun onNext(resp: ServiceResponse) {


                            // The message is shown whether or not the response succeeded.
                            val toast = Toast.makeText(applicationContext, resp.message, Toast.LENGTH_LONG)
                            toast.show()

                            val intent = Intent(this@RegisterSetp2Activity, LoginActivity::class.java)

                            // LoginActivity is started on top of this one; this activity is not
                            // finished here.
                            if (resp.response) startActivity(intent)
                            delayedProgressDialog.hide()

                        }

                        override fun onCompleted() {

                        }

                    })


        }
    }
}
