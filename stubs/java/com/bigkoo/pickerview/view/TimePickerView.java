// Stand-in for Android-PickerView 4.x: year / month / day / hour / minute / second wheels (the
// ones setType turns on), kept inside the range, reporting the confirmed time.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Keeps one Calendar that every wheel edits, clamps it into the start and end range after each
 * change, and hands its time to the select listener on submit. Unlike Android-PickerView, whose
 * TimePickerView takes a PickerOptions object from TimePickerBuilder and draws its own WheelView
 * wheels, this stub takes the options as constructor arguments and shows platform NumberPicker
 * wheels.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar start, end, current;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener,
                          boolean[] type, Calendar date, Calendar start, Calendar end, boolean isDialog) {
        super(context, isDialog);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.start = start;
        this.end = end;
        current = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        // Hidden hour, minute and second fields start from zero, so a date-only picker gives midnight.
        for (int i = 0; i < 6; i++) {
            if (!type[i] && i > 2) current.set(FIELDS[i], 0);
        }
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int i = 0;
                while (pickers[i] != picker) i++;
                if (i < 2) {
                    // A new year or month keeps the day when that month has it, else its last day.
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    current.set(Calendar.DAY_OF_MONTH, 1);
                    current.set(FIELDS[i], newVal - i); // month wheels show 1-12
                    current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else {
                    current.set(FIELDS[i], newVal);
                }
                refresh();
                if (TimePickerView.this.changeListener != null) {
                    TimePickerView.this.changeListener.onTimeSelectChanged(current.getTime());
                }
            }
        };
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            NumberPicker picker = new NumberPicker(context);
            picker.setFormatter(new Suffix(LABELS[i]));
            picker.setOnValueChangedListener(onChange);
            pickers[i] = picker;
            wheels.addView(picker);
        }
        refresh();
    }

    /** Clamps the time into the range and puts each wheel's bounds and value in line with it. */
    private void refresh() {
        if (start != null && current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (end != null && current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
        int[][] bounds = {{start != null ? start.get(Calendar.YEAR) : 1900, end != null ? end.get(Calendar.YEAR) : 2100},
                {1, 12}, {1, current.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) continue;
            pickers[i].setMinValue(bounds[i][0]);
            pickers[i].setMaxValue(bounds[i][1]);
            pickers[i].setValue(current.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    @Override
    protected void onSubmit(View clickView) {
        if (selectListener != null) selectListener.onTimeSelect(current.getTime(), clickView);
    }

    private static class Suffix implements NumberPicker.Formatter {
        private final String label;

        Suffix(String label) {
            this.label = label;
        }

        @Override
        public String format(int value) {
            return (value < 10 ? "0" : "") + value + label;
        }
    }
}
