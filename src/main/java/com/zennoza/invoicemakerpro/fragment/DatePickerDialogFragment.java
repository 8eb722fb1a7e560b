/*
 * Packs the initial date, an optional minimum date and hour, the time zone, the target location as
 * a URL and two flags into the arguments, which a fragment keeps when the system recreates it.
 * onCreateDialog builds the platform date picker from them. Picking a day goes through onDateSet
 * and clearing through the neutral button, and both end in writeDate. writeDate sets the value and
 * posts DateSetEvent on the app bus only after the write succeeds.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.DateSetEvent;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Picks a day and writes it as epoch millis, in the given time zone, to the given location; then
 * posts DateSetEvent. With clearable set, a button removes the value instead. Month is zero-based.
 */
public class DatePickerDialogFragment extends AppCompatDialogFragment implements DatePickerDialog.OnDateSetListener {

    public static DatePickerDialogFragment instantiate(int year, int month, int day, TimeZone timeZone, boolean clearable, DatabaseReference firebase) {
        // An hour of -1 means the current time of day is kept; onDateSet treats any negative hour
        // that way.
        return instantiate(year, month, day, -1, null, timeZone, clearable, firebase, false);
    }

    /**
     * With asString set, the epoch is written as a string.
     */
    public static DatePickerDialogFragment instantiate(int year, int month, int day, TimeZone timeZone, boolean clearable, DatabaseReference firebase, boolean asString) {
        return instantiate(year, month, day, -1, null, timeZone, clearable, firebase, asString);
    }

    public static DatePickerDialogFragment instantiate(int year, int month, int day, Long minDate, TimeZone timeZone, boolean clearable, DatabaseReference firebase) {
        return instantiate(year, month, day, -1, minDate, timeZone, clearable, firebase, false);
    }

    /**
     * The written time is at hourOfDay; without it, at the current time of day.
     */
    public static DatePickerDialogFragment instantiate(int year, int month, int day, int hourOfDay, Long minDate, TimeZone timeZone, boolean clearable, DatabaseReference firebase) {
        return instantiate(year, month, day, hourOfDay, minDate, timeZone, clearable, firebase, false);
    }

    private static DatePickerDialogFragment instantiate(int year, int month, int day, int hourOfDay, Long minDate, TimeZone timeZone, boolean clearable, DatabaseReference firebase, boolean asString) {
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        // Stored even when it is -1, so onDateSet can always read it.
        args.putInt("hour_of_day", hourOfDay);
        // A missing min_date is left out, not stored, so containsKey in onCreateDialog tells
        // whether a lower bound was given.
        if (minDate != null) {
            args.putLong("min_date", minDate);
        }
        args.putString("time_zone", timeZone.getID());
        args.putBoolean("clearable", clearable);
        // The reference is kept as its URL string, which a Bundle can hold, and rebuilt into a
        // reference in writeDate.
        args.putString("firebase_url", firebase.toString());
        args.putBoolean("as_string", asString);
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Month is zero-based, as Calendar and DatePickerDialog expect, so January is 0.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, args.getInt("year"), args.getInt("month"), args.getInt("day"));
        if (args.containsKey("min_date")) {
            dialog.getDatePicker().setMinDate(args.getLong("min_date"));
        }
        if (args.getBoolean("clearable")) {
            // Clearing writes null, which removes the value at that location; the posted event
            // then carries a null epoch.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.delete), (dialogInterface, which) -> writeDate(null));
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The Calendar starts at the current instant in the stored zone, and set(year, month, day)
        // keeps that hour, minute, second and millisecond. Picking 5 March at 14:37:12 local time
        // gives 5 March 14:37:12 in that zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(getArguments().getString("time_zone")));
        calendar.set(year, month, dayOfMonth);
        int hourOfDay = getArguments().getInt("hour_of_day");
        if (hourOfDay >= 0) {
            // Only the hour is replaced; minutes, seconds and milliseconds still come from the
            // current time.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        }
        writeDate(calendar.getTimeInMillis());
    }

    private void writeDate(Long epoch) {
        DatabaseReference firebase = FirebaseDatabase.getInstance().getReferenceFromUrl(getArguments().getString("firebase_url"));
        // The string form applies only to a real epoch; a cleared value stays null instead of
        // becoming the text "null".
        Object value = epoch != null && getArguments().getBoolean("as_string") ? String.valueOf(epoch) : epoch;
        firebase.setValue(value, (databaseError, databaseReference) -> {
            if (databaseError == null) {
                // Posted only when the write succeeded; on an error nothing is posted or shown.
                InvoiceMakerBus.BUS.post(new DateSetEvent(firebase, epoch));
            }
        });
    }
}
