// Stand-in for the date dialogs' shared part in hijridatepicker (not served here): android.app.DatePickerDialog in a DialogFragment, dates kept in a given calendar
package net.alhazmy13.hijridatepicker.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class CalendarDatePickerDialog extends DialogFragment {
    private final Calendar initial = new GregorianCalendar();
    private Integer accentColor;

    protected abstract Calendar newCalendar();

    protected abstract void deliver(int year, int monthOfYear, int dayOfMonth);

    protected void setInitialDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = newCalendar();
        calendar.set(year, monthOfYear, dayOfMonth);
        initial.setTime(calendar.getTime());
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The choice is made on the platform's Gregorian DatePickerDialog and converted through
        // newCalendar. The library instead draws its own picker in the target calendar.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (view, year, month, day) -> {
            Calendar picked = new GregorianCalendar(year, month, day);
            Calendar calendar = newCalendar();
            calendar.setTime(picked.getTime());
            deliver(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        if (accentColor != null) {
            dialog.setOnShowListener(shown -> {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
            });
        }
        return dialog;
    }
}
