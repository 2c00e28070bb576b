/*
 * Shows a 12-hour time picker that starts at the current time and sets the user's daily reminder
 * from it. The set button saves the chosen hour and minute, turns the reminder on, schedules the
 * reminder alarm, reports BUTTON_POSITIVE to the registered listener and closes the dialog. The
 * cancel button cancels the dialog, which reaches onCancel and reports BUTTON_NEGATIVE.
 * setOnClickListener must be called before the user can press a button or cancel, because the
 * listener is used without a null check.
 */
package org.norriren.roomtobreathe.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

import org.norriren.roomtobreathe.R;
import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.utils.AlarmManagerUtils;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {

    private TimePicker mPicker;
    private Button mSetTimer;
    private Button mCancelTimer;
    private DialogInterface.OnClickListener onClickListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_picker, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, which is what setCurrentHour expects even in 12-hour view, so
        // 14 shows as 2 PM.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        mPicker = (TimePicker) view.findViewById(R.id.time_picker);
        mPicker.setIs24HourView(false);
        mPicker.setCurrentHour(hour);
        mPicker.setCurrentMinute(minute);

        mCancelTimer = (Button) view.findViewById(R.id.bt_timer_cancel);
        mCancelTimer.setOnClickListener(this);

        mSetTimer = (Button) view.findViewById(R.id.bt_timer_set);
        mSetTimer.setOnClickListener(this);
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.onClickListener = listener;
    }

    // Invoked when the dialog is cancelled
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // The cancel button also ends up here, since getDialog().cancel() triggers onCancel, so
        // each cancel reports BUTTON_NEGATIVE once.
        onClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_timer_cancel) {
            getDialog().cancel();
        } else if (v.getId() == R.id.bt_timer_set) {
            // getCurrentHour returns 0 to 23 whatever the display mode, so the saved time and the
            // alarm both use 24-hour values.
            int hourOfDay = mPicker.getCurrentHour();
            int minute = mPicker.getCurrentMinute();
            Preferences.getInstance(getActivity()).setUserReminderTime(hourOfDay, minute);
            Preferences.getInstance(getActivity()).setUserReminder(true);
            AlarmManagerUtils.scheduleAlarm(getActivity(), AlarmManagerUtils.ALARM_USER_REMINDER, hourOfDay, minute);
            // The listener is told only after the preferences and alarm are written, so it can
            // read the new reminder state.
            onClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            getDialog().dismiss();
        }
    }
}
