// Stand-in for XPopup (com.lxj.xpopup.interfaces.OnSelectListener): the chosen row of asBottomList.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
