/*
 * A singleton dialog button listener whose click does nothing.
 */
package com.welvotra.org.approval.setting

import com.xx.base.project.view.dialog.listener.OnButtonListener

object ApprovalSettingMoneyFragmentOnBackPress1 : OnButtonListener {
    override fun onClick() {
    }

}
