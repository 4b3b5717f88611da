/*
 * Builds its picker popup entirely inside the constructor. value is parsed with the same
 * SimpleDateFormat that later formats the answer, so what comes back has the same shape as what
 * went in. A subclass only implements returnDate, which runs from the OK click just before the
 * popup closes.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.pelvomex.xiaoniuandroid.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows, as soon as it is built, a date (and, for a pattern with "HH", time) picker at the bottom
 * of parent. "确定" hands the value formatted with pattern to returnDate.
 */
public abstract class SelectDateTimePopWin {

    public SelectDateTimePopWin(Activity act, String value, View parent, String pattern) {
        View view = act.getLayoutInflater().inflate(R.layout.pop_select_date_time, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.pop_date);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.pop_time);
        // The same format object parses value now and formats the result on OK.
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // "yyyy-MM-dd HH:mm" turns on the time picker. "yyyy-MM-dd" leaves it untouched and keeps
        // the time out of the result.
        final boolean withTime = pattern.contains("HH");
        Calendar c = Calendar.getInstance();
        try {
            // An unparseable value throws ParseException and leaves c at the current moment.
            c.setTime(format.parse(value));
        } catch (ParseException e) {
            // not a date of this pattern: start from now
        }
        // Calendar.MONTH is zero-based, the same as DatePicker's month, so no shift is needed.
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (withTime) {
            timePicker.setIs24HourView(true);
            timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(c.get(Calendar.MINUTE));
            timePicker.setVisibility(View.VISIBLE);
        }
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with setOutsideTouchable lets a touch outside close the
        // popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        view.findViewById(R.id.pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar result = Calendar.getInstance();
                // clear() zeroes every field first, so fields no picker sets come out as 0 and not
                // the current time. With "yyyy-MM-dd HH:mm:ss" the seconds read ":00".
                result.clear();
                result.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (withTime) {
                    result.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                    result.set(Calendar.MINUTE, timePicker.getMinute());
                }
                // The callback runs before dismiss, so it still sees the popup's state.
                returnDate(format.format(result.getTime()));
                popup.dismiss();
            }
        });
        // Anchored to the bottom of parent's window, so constructing the object is enough to show
        // it.
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Receives the chosen value formatted with the constructor's pattern.
     */
    public abstract void returnDate(String date);
}
