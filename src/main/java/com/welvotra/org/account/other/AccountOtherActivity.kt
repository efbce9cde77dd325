/*
 * Hosts a navigation layout and passes each view click wired to onItemClick into OtherViewModel,
 * where observers of clickView receive it.
 */
package com.welvotra.org.account.other

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.welvotra.org.R
import com.xx.base.project.page.ProBaseNavigationActivity

class AccountOtherActivity:ProBaseNavigationActivity() {

    lateinit var otherViewModel: OtherViewModel

    override fun initDefaultData(intent: Intent) {
        // Scoped to this activity, so fragments that ask with the activity as owner get this same
        // instance.
        otherViewModel = ViewModelProvider(this@AccountOtherActivity)
            .get(OtherViewModel::class.java)
    }

    override fun getNavLayout(): Int =
        R.navigation.account_other_navigation

    fun onItemClick(view: View){
        otherViewModel.click(view)
    }
    override fun getData() {
    }
}
