// Stand-in for Android-PickerView 4.x: the time shown changed while scrolling.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
