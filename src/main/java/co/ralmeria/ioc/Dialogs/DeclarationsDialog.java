/*
 * Shows a dialog listing events decoded from a JSON argument, with a days/hours/minutes/seconds
 * countdown beneath them. onCreateDialog inflates the layout, parses the "declarations" string
 * with Gson and feeds the events into a vertical RecyclerView through setList. It then starts a
 * Timer whose CountDownTimer task ticks once per second on a background thread and posts each new
 * value to the UI thread. There setTime splits the value with breakSeconds and writes zero-padded
 * labels. The inflated view is kept in a field because the timer callbacks look up the labels
 * through it after onCreateDialog returns.
 */
package co.ralmeria.ioc.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Adapters.DeclarationsAdapter;
import co.ralmeria.ioc.Models.EventModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Responses.DeclarationsResponse;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DeclarationsDialog extends DialogFragment {

    View view;
    RecyclerView showsimp_list;
    LinearLayoutManager llm;
    DeclarationsAdapter adapter;
    Context context;

    /**
     * Unit sizes in seconds that breakSeconds uses to peel off whole days, hours and minutes,
     * largest first.
     */
    final int secondsInDay = 60 * 60 * 24;
    final int secondsInHour = 60 * 60;
    final int secondsInMinutes = 60;

    int remainingSeconds = 100_000;

    /**
     * Keeps its own copy of the remaining seconds, separate from the dialog's field, and counts it
     * down. getActivity here is the enclosing dialog's, so the task cancels itself once the
     * fragment is no longer attached.
     */
    class CountDownTimer extends TimerTask {
        private final DeclarationsDialog dialog;
        private int remainingSeconds;

        public CountDownTimer(DeclarationsDialog dialog, int remainingSeconds) {
            this.dialog = dialog;
            this.remainingSeconds = remainingSeconds;
        }

        @Override
        public void run() {
            // Decrements before displaying, so with no initial delay the first value shown is one
            // less than the starting count (100 shows as 99). Math.max holds it at 0 instead of
            // going negative once time runs out.
            this.remainingSeconds = Math.max(0, this.remainingSeconds - 1);

            // the dialog may already be detached from its activity
            FragmentActivity activity = getActivity();
            if (activity == null) {
                cancel();
                return;
            }
            // TextViews must be updated on the main thread, but Timer runs its tasks on its own
            // background thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.setTime(remainingSeconds);
                }
            });
        }
    }

    void setupTimer(int remainingSeconds) {
        Timer timer = new Timer();
        TimerTask timerTask = new CountDownTimer(this, remainingSeconds);

        // Fixed-rate scheduling with a zero delay and a 1000 ms period, so the first tick runs
        // immediately and later ticks follow once per second.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.declarations_dialog, null);
        showsimp_list = view.findViewById(R.id.showsimp_list);

        Gson gson = new Gson();
        // The arguments must carry a "declarations" string of JSON matching DeclarationsResponse;
        // both the event list and the countdown start come from its data.
        DeclarationsResponse declarationsResponse = gson.fromJson(getArguments().getString("declarations"), DeclarationsResponse.class);
        // Must come after the inflate above, because setList writes into showsimp_list.
        setList(declarationsResponse.data.getEvents());

        // context was saved by onAttach, which runs before onCreateDialog in the fragment
        // lifecycle.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(true);

        AlertDialog imgDialog = alertDialog.create();
        imgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Started only after view is assigned, because every tick calls setTime, which reads its
        // labels from view.
        setupTimer(declarationsResponse.data.getRemaining_seconds());
        imgDialog.setView(view);
        return imgDialog;
    }

    /**
     * Example: 90061 gives 1 day (86400), leaving 3661, which is 1 hour (3600), leaving 61, which
     * is 1 minute and 1 second, so the result is {1, 1, 1, 1}.
     */
    int[] breakSeconds(int totalSeconds) {
        int days = totalSeconds / secondsInDay;
        totalSeconds -= days * secondsInDay;
        int hours = totalSeconds / secondsInHour;
        totalSeconds -= hours * secondsInHour;
        int minutes = totalSeconds / secondsInMinutes;
        totalSeconds -= minutes * secondsInMinutes;
        int seconds = totalSeconds;
        return new int[]{days, hours, minutes, seconds};
    }

    void setTime(int totalSeconds) {

        TextView daysTxtV = view.findViewById(R.id.daysLbl);
        TextView hoursTxtV = view.findViewById(R.id.hoursLbl);
        TextView minutesTxtV = view.findViewById(R.id.minutesLbl);
        TextView secondsTxtV = view.findViewById(R.id.secondsLbl);

        int[] timeArray = breakSeconds(totalSeconds);
        int days, hours, minutes, seconds;
        days = timeArray[0];
        hours = timeArray[1];
        minutes = timeArray[2];
        seconds = timeArray[3];

        // Values under 10 get a leading zero, so 7 shows as 07; larger values print in full, so
        // 123 days shows as 123.
        daysTxtV.setText(days < 10 ? ("0" + days) : String.valueOf(days));
        hoursTxtV.setText(hours < 10 ? ("0" + hours) : String.valueOf(hours));
        minutesTxtV.setText(minutes < 10 ? ("0" + minutes) : String.valueOf(minutes));
        secondsTxtV.setText(seconds < 10 ? ("0" + seconds) : String.valueOf(seconds));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void setList(ArrayList<EventModel> events) {
        adapter = new DeclarationsAdapter(getActivity());
        adapter.setList(events);
        showsimp_list.setAdapter(adapter);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        showsimp_list.setLayoutManager(llm);
    }
}
