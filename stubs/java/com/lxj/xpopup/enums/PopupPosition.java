// Stand-in for XPopup (com.lxj.xpopup.enums.PopupPosition): where a popup opens.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Right, Bottom
}
