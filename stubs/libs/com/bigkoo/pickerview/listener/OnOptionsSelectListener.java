// Stand-in for PickerView (not served here): receives the indexes confirmed in an
// OptionsPickerView (one list here, so options2 and options3 are always 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
