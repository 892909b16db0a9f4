// Stand-in for hijridatepicker's HijriDatePickerDialog (not served here): dates in and out count in UmmalquraCalendar
package net.alhazmy13.hijridatepicker.date.hijri;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.Calendar;

import net.alhazmy13.hijridatepicker.date.CalendarDatePickerDialog;

public class HijriDatePickerDialog extends CalendarDatePickerDialog {
    public interface OnDateSetListener {
        void onDateSet(HijriDatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;

    public static HijriDatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        HijriDatePickerDialog dialog = new HijriDatePickerDialog();
        dialog.listener = listener;
        dialog.setInitialDate(year, monthOfYear, dayOfMonth);
        return dialog;
    }

    @Override
    protected Calendar newCalendar() {
        return new UmmalquraCalendar();
    }

    @Override
    protected void deliver(int year, int monthOfYear, int dayOfMonth) {
        if (listener != null) {
            listener.onDateSet(this, year, monthOfYear, dayOfMonth);
        }
    }
}
