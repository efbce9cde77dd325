// Stand-in for Android-PickerView (com.contrarywind.interfaces.IPickerViewData): an item that gives the text the
// picker shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
