/*
 * Keeps the current account model and relays clicked views to observers through clickView.
 */
package com.welvotra.org.account.other

import android.view.View

import androidx.lifecycle.MutableLiveData

import com.welvotra.org.base.viewmodel.BaseValidViewModel

class OtherViewModel : BaseValidViewModel() {
    private var _isAboutWx = false
    private var _isAboutDing = false

    var isAboutWx: MutableLiveData<Boolean> = MutableLiveData()
    var isAboutDing: MutableLiveData<Boolean> = MutableLiveData()
    var clickView: MutableLiveData<View> = MutableLiveData()

    var otherModel: OtherModel = OtherModel()

    fun click(view: View) {
        // Assigning value must happen on the main thread; each click replaces the previous view.
        clickView.value=view
    }

    fun setOtherModel(type: Int, account: String, head: String) {
        otherModel =
            OtherModel(type, account, head, if (type != 2) "微信" else "钉钉")
    }

    fun setOtherModel2(type: Int) {
        // Uses the same naming rule, but resets account and head to empty strings.
        otherModel =
            OtherModel(otherType = type, otherTypeName = if (type != 2) "微信" else "钉钉")
    }
}
