// Stand-in for Android-PickerView's com.bigkoo.pickerview.TimePickerView (not served by any
// registry): a date picker dialog (android.app.DatePickerDialog) that hands the picked day to the
// select listener. The callers ask for year, month and day only, which is what it offers.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final DatePickerDialog dialog;

    private TimePickerView(Builder builder) {
        final OnTimeSelectListener listener = builder.listener;
        Calendar today = Calendar.getInstance();
        dialog = new DatePickerDialog(builder.context, (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            listener.onTimeSelect(picked.getTime(), picker);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hours, minutes, seconds are picked; the dialog picks the date. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
