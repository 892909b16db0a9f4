/*
 * Shows a login form that checks its two fields, sends the credentials, stores the returned token,
 * then fetches and stores the user's profile. A click on the login button starts a chain of two
 * requests: the login reply supplies the access token that builds the client for the profile
 * request. Both requests run on a new thread and report back on the main thread. The progress
 * dialog and the subscription are shared by both stages. On profile success the fragment asks its
 * host pager to refresh its pages.
 */
package co.ralmeria.ioc

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import co.ralmeria.ioc.Fragments.viewpagers.requestMainFragment
import co.ralmeria.ioc.Models.UserModel
import co.ralmeria.ioc.Responses.LoginResponse
import co.ralmeria.ioc.Responses.ProfileResponse
import co.ralmeria.ioc.Responses.ServiceResponse
import co.ralmeria.ioc.Utilities.Utilities
import com.google.gson.Gson
import com.tasomaniac.android.widget.DelayedProgressDialog
import kotlinx.android.synthetic.main.fragment_login2.*
import retrofit2.adapter.rxjava.HttpException
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [Login2Fragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class Login2Fragment : Fragment() {
    /**
     * Assigned only when a valid login click starts a request, before any callback that hides it
     * can run.
     */
    lateinit var delayedProgressDialog: DelayedProgressDialog
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Holds whichever request is current: first the login call, then it is replaced by the profile
     * call, so onDestroy cancels only the most recent one.
     */
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment was created without arguments, both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login2, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.button_reg).setOnClickListener {
            var intent = Intent(activity,RegisterActivity::class.java)
            startActivity(intent)
        }

        requireView().findViewById<Button>(R.id.button_forgotpass).setOnClickListener {
            var intent = Intent(activity,ForgotPassActivity::class.java)
            startActivity(intent)
        }

        requireView().findViewById<Button>(R.id.login_ioc_btn).setOnClickListener {
            // Username is checked before password, so an empty username stops the click before the
            // password is looked at; the error and focus go to the EditText inside the layout.
            if(username_txt.text.toString().length == 0){
                username_text_input_layout.editText?.error = resources.getString(R.string.required)
                username_text_input_layout.editText?.requestFocus()
                return@setOnClickListener
            }else if(password_txt.text.toString().length == 0){
                password_text_input_layout.editText?.error = resources.getString(R.string.required)
                password_text_input_layout.editText?.requestFocus()
                return@setOnClickListener
            }else{
                // Shown before the request starts, and hidden again by each success or error
                // callback below.
                delayedProgressDialog = Utilities.showProgressPrettyDialog(activity, resources.getString(R.string.processing))


                var apis = Utilities.liveAPI("")
                var body = UserModel()
                // The same typed text is placed in both the email and username fields of the
                // request body.
                body.email = username_txt.text.toString()
                body.username = username_txt.text.toString()
                body.password = password_txt.text.toString()

                // The network call runs on a new thread, and its results are delivered on the main
                // thread, where the dialogs and views can be touched.
                subscription = apis.login(body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<LoginResponse>() {
                        override fun onCompleted() {

                        }

                        override fun onError(error: Throwable) {
                            var alert = AlertDialog.Builder(activity!!)
                            alert.setCancelable(true)
                            alert.setTitle("Error")
                            alert.setPositiveButton(
                                "Close"
                            ) { dialog, which ->
                            }
                            if(error is HttpException){
                                // The error body is parsed as a ServiceResponse to show the
                                // server's own message; runCatching turns any failure in reading
                                // or parsing it into the fixed fallback text.
                                var resp = runCatching { Gson().fromJson(error.response().errorBody().string(), ServiceResponse::class.java).message }
                                alert.setMessage(resp.getOrDefault("Failed to auth, please try again later"))
                            }else{
                                alert.setMessage("Failed to auth, please try again later")
                            }
                            alert.show()
                            // The dialog is hidden on error as well, so a failed login does not
                            // leave the spinner on screen.
                            delayedProgressDialog.hide()
                            error.printStackTrace()
                        }

                        // The profile request is started only from here, so it runs only after a
                        // successful login, using the access token just received and stored.
                        override fun onNext(resp: LoginResponse) {
                            delayedProgressDialog.hide()
                            Utilities.setTokenData(resp,activity)
                            // Overwriting the field means a later onDestroy unsubscribes the
                            // profile call rather than the login call, which has already delivered
                            // its result.
                            subscription = Utilities.liveAPI(resp.access_token).userData()
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Subscriber<ProfileResponse>() {
                                    override fun onCompleted() {

                                    }

                                    // Handles a failed profile fetch the same way as a failed
                                    // login, with the server message when it can be parsed and the
                                    // fallback text otherwise.
                                    override fun onError(error: Throwable) {
                                        var alert = AlertDialog.Builder(activity!!)
                                        alert.setCancelable(true)
                                        alert.setTitle("Error")
                                        alert.setPositiveButton(
                                            "Close"
                                        ) { dialog, which ->
                                        }
                                        if(error is HttpException){
                                            var resp = runCatching { Gson().fromJson(error.response().errorBody().string(), ServiceResponse::class.java).message }
                                            alert.setMessage(resp.getOrDefault("Failed to auth, please try again later"))
                                        }else{
                                            alert.setMessage("Failed to auth, please try again later")
                                        }
                                        alert.show()
                                        delayedProgressDialog.hide()
                                        error.printStackTrace()
                                    }

                                    override fun onNext(resp2: ProfileResponse) {
                                        delayedProgressDialog.hide()
                                        // Profile fields are saved as shared values under fixed
                                        // keys; athlete fields are read through a safe call, so an
                                        // account without an athlete passes null for each of them.
                                        Utilities.setSharedValue("id", resp2.data.id.toString(),activity)
                                        if(resp2.data.athlete != null){
                                            // id2 is written only when an athlete record is
                                            // present, so no value is stored under that key for an
                                            // account without one.
                                            Utilities.setSharedValue("id2", resp2.data.athlete?.id!!.toString(),activity)
                                        }
                                        Utilities.setSharedValue("fei_id", resp2.data.athlete?.FEI_id,activity)
                                        Utilities.setSharedValue("email", resp2.data.email,activity)
                                        Utilities.setSharedValue("birth_date", resp2.data.athlete?.birth_date,activity)
                                        Utilities.setSharedValue("name", resp2.data.name,activity)
                                        Utilities.setSharedValue("nation", resp2.data.athlete?.nation,activity)
                                        Utilities.setSharedValue("flag", resp2.data.athlete?.flag,activity)

                                        // When this fragment is nested, the host is its parent
                                        // fragment; otherwise the host is the fragment in the
                                        // R.id.fragment container. Either way the host is cast to
                                        // requestMainFragment, and its pager adapter is notified
                                        // so the pages are rebuilt.
                                        val fragmentNew: Fragment? = parentFragment ?: fragmentManager?.findFragmentById(R.id.fragment)
                                        (fragmentNew!! as requestMainFragment)._mViewPager.adapter!!.notifyDataSetChanged()
                                    }

                                })
                        }

                    })
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the current request keeps its callbacks from running against this fragment's
        // activity after the fragment is destroyed.
        subscription?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment Login2Fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                Login2Fragment().apply {
                    // The two strings are stored under the same keys that onCreate reads.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
