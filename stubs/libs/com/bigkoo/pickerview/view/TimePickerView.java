// Stand-in for PickerView (not served here): a date picker (year, month, day) limited to the
// builder's range; returnData reports the picked day, keeping the time of day of the start date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;
    private final Calendar date;

    public TimePickerView(Context context, Options options, OnTimeSelectListener listener,
                          Calendar date, Calendar rangeStart, Calendar rangeEnd) {
        super(context, options);
        this.listener = listener;
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        datePicker = new DatePicker(context);
        if (rangeStart != null && rangeEnd != null && !rangeEnd.before(rangeStart)) {
            datePicker.setMinDate(startOfDay(rangeStart));
            datePicker.setMaxDate(endOfDay(rangeEnd));
        }
        content.addView(datePicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setDate(this.date);
    }

    private static long startOfDay(Calendar c) {
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static long endOfDay(Calendar c) {
        return startOfDay(c) + 24L * 60 * 60 * 1000 - 1;
    }

    /** Moves the picker to the given day (kept inside the range). */
    public void setDate(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void returnData() {
        if (listener == null) return;
        Calendar picked = (Calendar) date.clone();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        listener.onTimeSelect(picked.getTime(), content);
    }
}
