// Stand-in for PickerView (not served here): an item that gives its own text in an options picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
