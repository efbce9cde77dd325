/*
 * Button handler whose click runs no code, so pressing it changes nothing.
 */
package com.welvotra.org.work.worker

import com.xx.base.project.view.dialog.listener.OnButtonListener

object DelPhoneDismissListener : OnButtonListener {
    override fun onClick() {

    }
}
