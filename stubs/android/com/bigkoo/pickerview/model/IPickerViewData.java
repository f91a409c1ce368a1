/*
 * Stand-in for Android-PickerView's IPickerViewData (not served): an option that names the text the
 * picker shows for it. Options that do not implement it are shown by toString().
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
