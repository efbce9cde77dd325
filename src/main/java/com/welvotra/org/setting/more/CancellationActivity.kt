/*
 * Screen with one button that asks for the call-phone permission and, once it is granted, opens
 * the system dialer with a fixed number already filled in. The button's click listener calls
 * callPhone, which runs the permission request and starts the dial intent only from the grant
 * callback.
 */
package com.welvotra.org.setting.more

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import com.welvotra.org.R
import com.permissionx.guolindev.PermissionX
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.project.page.ProBaseActivity
import kotlinx.android.synthetic.main.setting_more_cancellation_activity.*

class CancellationActivity : ProBaseActivity() {
    override fun setRootView() {
        setContentView(R.layout.setting_more_cancellation_activity)
    }

    override fun getData() {

    }

    override fun initView() {
        // The button is switched on here whatever state the layout gives it.
        feed_btn_sure.isEnabled = true
        feed_btn_sure.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onclick(v: View) {
                callPhone()
            }

        })
    }

    fun callPhone(){
        // If any permission is denied, the request callback does nothing. When an explanation is
        // needed, a dialog names the app and asks the user to allow calling.
        PermissionX.init(this)
                .permissions(Manifest.permission.CALL_PHONE)
                .onExplainRequestReason { scope, allInstigatorList ->
                    scope.showRequestReasonDialog(
                            allInstigatorList,
                            baseContext.resources.getString(R.string.app_name) + "需要您同意以下权限才能正常拨打电话",
                            "确定",
                            "取消"
                    )
                }.request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still has to place the call.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"))
                        // The dialer is started in its own task instead of on top of this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
    }

    override fun initDefaultData(intent: Intent) {

    }

}
