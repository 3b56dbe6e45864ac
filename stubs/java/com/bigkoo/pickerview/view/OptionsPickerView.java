// Stand-in for Android-PickerView 4.x: one wheel of options (their toString()), reporting the
// confirmed index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker picker;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean isDialog) {
        super(context, isDialog);
        this.listener = listener;
        picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        wheels.addView(picker);
    }

    public void setPicker(List<T> options1Items) {
        String[] labels = new String[options1Items.size()];
        // Labels come only from String.valueOf here, while the library's wheel shows
        // getPickerViewText() for IPickerViewData items.
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(options1Items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) picker.setDisplayedValues(labels);
        picker.setValue(0);
    }

    @Override
    protected void onSubmit(View clickView) {
        if (listener != null) listener.onOptionsSelect(picker.getValue(), 0, 0, clickView);
    }
}
