// Stand-in for hijridatepicker's GregorianDatePickerDialog (not served here): picks a Gregorian date and tells the listener
package net.alhazmy13.hijridatepicker.date.gregorian;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.alhazmy13.hijridatepicker.date.CalendarDatePickerDialog;

public class GregorianDatePickerDialog extends CalendarDatePickerDialog {
    public interface OnDateSetListener {
        void onDateSet(GregorianDatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;

    public static GregorianDatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        GregorianDatePickerDialog dialog = new GregorianDatePickerDialog();
        dialog.listener = listener;
        dialog.setInitialDate(year, monthOfYear, dayOfMonth);
        return dialog;
    }

    @Override
    protected Calendar newCalendar() {
        return new GregorianCalendar();
    }

    @Override
    protected void deliver(int year, int monthOfYear, int dayOfMonth) {
        if (listener != null) {
            listener.onDateSet(this, year, monthOfYear, dayOfMonth);
        }
    }
}
