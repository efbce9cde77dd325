package com.xx.base.project.view.dialog.listener;

/**
 * A dialog button's click, with no arguments (ProBaseDialogUtils).
 */
public interface OnButtonListener {
    void onClick();
}
