/*
 * Publishes the most recently clicked view through LiveData, so observers can react to navigation
 * clicks.
 */
package com.xx.base.project.page.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class ProBaseNavViewModel : ViewModel() {
    var clickView = MutableLiveData<View>()
    fun click(view: View) {
        clickView.value = view
    }
}
