/*
 * Runs the first registration step: the user enters an ID and picks a date in enddate_txt, and the
 * button sends both to the verify endpoint of Utilities.liveAPI. Tapping the date field opens a
 * Hijri or Gregorian picker, depending on selectCalendar. The activity itself is the picker
 * listener, so the chosen date comes back through one of the onDateSet overloads. A successful
 * verification opens RegisterSetp2Activity and passes the ID under the "fei_id" extra, which that
 * step reads.
 */
package co.ralmeria.ioc

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Models.ForgotPassModel
import co.ralmeria.ioc.Responses.ServiceResponse
import co.ralmeria.ioc.Utilities.DateUtil
import co.ralmeria.ioc.Utilities.Utilities
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar
import com.tasomaniac.android.widget.DelayedProgressDialog
import kotlinx.android.synthetic.main.activity_register.*
import net.alhazmy13.hijridatepicker.date.gregorian.GregorianDatePickerDialog
import net.alhazmy13.hijridatepicker.date.hijri.HijriDatePickerDialog
import net.alhazmy13.hijridatepicker.time.TimePickerDialog
import retrofit2.adapter.rxjava.HttpException
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class RegisterActivity : BaseActivity(),
        HijriDatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        GregorianDatePickerDialog.OnDateSetListener {

    /**
     * Assigned on each button press just before the request starts, and hidden by both onError and
     * onNext, so it must not be read before the first press.
     */
    lateinit var delayedProgressDialog: DelayedProgressDialog

    lateinit var dpd: HijriDatePickerDialog

    lateinit var dpdgr: GregorianDatePickerDialog

    lateinit var dpdtime: TimePickerDialog

    /**
     * Chooses which picker the date field opens, "hijri" or "gregorian"; any other value opens no
     * picker.
     */
    var selectCalendar: String = "gregorian"

    var isstart: Boolean = true
    var theselecteddate: String = ""
    var theselectedtime: String = ""
    var theselectedtimeend: String = ""
    var theselecteddateend: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)


        // Checks stop at the first empty field, which gets the required message and focus, so no
        // request is sent until both fields are filled.
        reg1_btn.setOnClickListener {

            if (username_txt.text .toString().length == 0) {
                username_text_input_layout.editText?.setError(this.resources.getString(R.string.required))

                username_text_input_layout.editText?.requestFocus()
                return@setOnClickListener
            }

            if (enddate_txt.text.toString().isEmpty()) {
                password_text_input_layout.editText?.setError(this.resources.getString(R.string.required))

                password_text_input_layout.editText?.requestFocus()
                return@setOnClickListener
            }


            delayedProgressDialog = Utilities.showProgressPrettyDialog(this@RegisterActivity, this@RegisterActivity.resources.getString(R.string.processing));
            // The request runs on a new thread and its callbacks run on the main thread, so they
            // can show toasts and start activities; the date is sent exactly as enddate_txt shows
            // it.
            Utilities.liveAPI("")
                    .verify(ForgotPassModel(FEI_idparam = username_txt.text.toString(), birth_dateparam = enddate_txt.text.toString()))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<ServiceResponse>() {
                        // Only an HTTP 401 produces a toast; any other error just hides the dialog
                        // and prints the stack trace.
                        override fun onError(error: Throwable) {

                            if (error is HttpException && error.code() == 401) {

                                val toast = Toast.makeText(applicationContext, resources.getString(R.string.wrongcredentials), Toast.LENGTH_LONG)
                                toast.show()

                            }
                            delayedProgressDialog.hide()
                            error.printStackTrace()

                        }

                        override fun onNext(resp: ServiceResponse) {
                            delayedProgressDialog.hide()
                            // A false response keeps the user here with a toast; true moves on to
                            // the second step.
                            if(resp.response!!){

                                val intent = Intent(this@RegisterActivity, RegisterSetp2Activity::class.java)

                                // RegisterSetp2Activity reads this key back as the ID for its
                                // RegisterModel.
                                intent.putExtra("fei_id",username_txt.text.toString())
                                startActivity(intent)
                            }else{

                                val toast = Toast.makeText(applicationContext, "The verification has failed, please contact administration", Toast.LENGTH_LONG)
                                toast.show()

                            }
                        }

                        override fun onCompleted() {

                        }

                    })


        }

        // Each tap builds a new dialog preset to today, taken from UmmalquraCalendar for Hijri or
        // from Calendar for Gregorian.
        enddate_txt.setOnClickListener {
            if (selectCalendar.equals("hijri")) {
                val now = UmmalquraCalendar()
                dpd = HijriDatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
                dpd!!.setAccentColor(resources.getColor(R.color.bluetop4))
                dpd!!.show(getFragmentManager(), "Datepickerdialog")

            } else if (selectCalendar.equals("gregorian")) {
                val now = Calendar.getInstance()
                dpdgr = GregorianDatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
                    dpdgr.setAccentColor(resources.getColor(R.color.bluetop4))
                    dpdgr.show(getFragmentManager(), "Datepickerdialog")
                }

                // Runs after either branch, even when no picker was opened.
                isstart = false
            }
        }

    override fun onDateSet(view: GregorianDatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        var month: String = ""
        var day: String = ""
        // Pickers deliver a zero-based month, so month index 2 becomes 3 and then "03"; day 5
        // likewise becomes "05", giving zero-padded yyyy-MM-dd text.
        var monthoffset = monthOfYear + 1
        if (monthoffset < 10) {
            month = "0" + monthoffset.toString()
        } else {
            month = monthoffset.toString()
        }

        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth.toString()
        } else {
            day = dayOfMonth.toString()
        }
        var dateinString = year.toString() + "-" + month + "-" + day
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        // The text is parsed and formatted again with the same pattern in the device's default
        // locale, then passed through Utilities.convertToEnglishDigits before being written to
        // enddate_txt.
        var date: Date = formatter.parse(dateinString) as Date
        dateinString = Utilities.convertToEnglishDigits(formatter.format(DateUtil.addDays(date!!, 0)))

        enddate_txt.text = dateinString
    }

    /**
     * Receives the Hijri picker's choice with the same zero-based month, and pads month and day
     * the same way as the Gregorian overload.
     */
    override fun onDateSet(view:HijriDatePickerDialog,  year :Int, monthOfYear:Int, dayOfMonth:Int) {

        var month: String = ""
        var day: String = ""
        var monthoffset = monthOfYear + 1
        if (monthoffset < 10) {
            month = "0" + monthoffset.toString()
        } else {
            month = monthoffset.toString()
        }

        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth.toString()
        } else {
            day = dayOfMonth.toString()
        }
        var dateinString = year.toString() + "-" + month + "-" + day

    }
    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second:Int) {

        // Parts are not zero-padded: hour 9, minute 5 and second 0 give "9:5:0".
        theselectedtime = hourOfDay.toString() + ":" + minute + ":" + second

        // Appends instead of replacing, so each call adds another time after theselecteddate.
        theselecteddate += " " + theselectedtime

    }

}
