/*
 * Runs the first step of the phone-rebinding flow once the page first becomes visible. It reads
 * the locally stored user; if there is none, it shows a toast and finishes the host activity.
 * Otherwise it shows the user's phone number and enables a confirm button that navigates to the
 * next bind step. Every other lifecycle hook is left empty.
 */
package com.welvotra.org.account.bind.fragment

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.view.GoldButton
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.util.ProBaseToastUtils

class BindFirstFragment : BaseFragment(R.layout.bind_main2_fir_fragment) {
    override fun onFirstUserVisible() {
        val user = OpenAccountApi.getLocalUser()
        if (user == null) {
            ProBaseToastUtils.toast("用户信息已失效，请重新登录")
            activity?.finish()
        } else {
            requireView().findViewById<TextView>(R.id.login_userPhone).setText(user.phoneNumber)
            // The button is enabled only in the branch where a user exists, so navigation cannot
            // start without one.
            requireView().findViewById<GoldButton>(R.id.login_btn_sure).isEnabled = true
            requireView().findViewById<GoldButton>(R.id.login_btn_sure).setOnClickListener {
                NavHostFragment.findNavController(this).navigate(R.id.action_bindFirstFragment_to_BindTwoFragment)
            }
        }
    }

    override fun firstInitViews(view: View) {

    }

    override fun DetoryViewAndThing() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }
}
