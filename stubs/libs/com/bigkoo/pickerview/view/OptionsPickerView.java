// Stand-in for PickerView (not served here): a one-column wheel over the list given to setPicker.
// The list is read again on every show, so a list refilled in place shows its new items.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private List<T> items = Collections.emptyList();
    private int selected;

    public OptionsPickerView(Context context, Options options, OnOptionsSelectListener listener,
                             int textColorCenter, int textColorOut) {
        super(context, options);
        this.listener = listener;
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= 29 && textColorCenter != 0) {
            wheel.setTextColor(textColorCenter);
        }
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> selected = newVal);
        content.addView(wheel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public void setPicker(List<T> items) {
        this.items = items == null ? Collections.<T>emptyList() : items;
        refresh();
    }

    /** Makes the item at this index the current one. */
    public void setSelectOptions(int option1) {
        selected = option1;
        refresh();
    }

    @Override
    protected void onBeforeShow() {
        refresh();
    }

    private void refresh() {
        int count = items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        if (selected >= labels.length) selected = labels.length - 1;
        if (selected < 0) selected = 0;
        wheel.setValue(selected);
    }

    @Override
    public void returnData() {
        if (listener != null) listener.onOptionsSelect(selected, 0, 0, content);
    }
}
