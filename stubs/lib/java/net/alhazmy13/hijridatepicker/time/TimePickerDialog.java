// Stand-in for hijridatepicker's TimePickerDialog (not served here): its OnTimeSetListener type, which the app implements
package net.alhazmy13.hijridatepicker.time;

import android.app.DialogFragment;

public class TimePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }
}
