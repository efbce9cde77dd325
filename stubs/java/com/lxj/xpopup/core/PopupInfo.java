// Stand-in for XPopup (com.lxj.xpopup.core.PopupInfo): the options an XPopup.Builder gives its popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean autoDismiss = true;
    public boolean isDarkTheme = false;
    public View atView;
    public PopupPosition popupPosition;
    public SimpleCallback xPopupCallback;
}
