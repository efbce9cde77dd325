/*
 * Lets the user type and submit a feedback message, and offers a button that opens the phone
 * dialer. The submit button starts disabled and the text-change callback turns it on only while
 * the input holds text, also updating the character counter. Clicking submit runs checkFeed, which
 * validates the text and then passes it with a freshly shown loading dialog to
 * OtherApi.submitProblem. Any event posted on the "KEY_FOR_SUBPROBLEM" bus key empties the input
 * field.
 */
package com.welvotra.org.setting

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.isNotEmpty
import com.welvotra.org.base.view.GoldButton
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.project.page.ProBaseActivity
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.textview.InputNumTextView

class FeedbackActivity : ProBaseActivity() {
    override fun getData() {

    }

    override fun initDefaultData(intent: Intent) {
    }

    override fun setRootView() {
        setContentView(R.layout.setting_feedback_activity)
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The observer is bound to this activity as lifecycle owner, and the posted value is
        // ignored: every event on this key simply clears the input.
        LiveEventBus.get<Any?>("KEY_FOR_SUBPROBLEM")
            .observe(this, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    findViewById<EditText>(R.id.feed_input).setText("")
                }

            })

    }

    override fun initView() {
        val commit: GoldButton = findViewById(R.id.feed_btn_sure)
        // Disabled at start so an empty form cannot be submitted before the first text change
        // arrives.
        commit.isEnabled = false
        val edit: EditText = findViewById(R.id.feed_input)
        edit?.apply {
            // On every change the button is enabled only for non-empty text, and the counter gets
            // the current length; typing "abc" enables the button and sets the count to 3, while
            // clearing to "" disables it and sets 0.
            afterTextChanged {
                this@FeedbackActivity.findViewById<GoldButton>(R.id.feed_btn_sure).let { btn->
                    btn.isEnabled = it.isNotEmpty()
                }
                this@FeedbackActivity.findViewById<InputNumTextView>(R.id.input_count).let { count ->
                    count.setCurrNum(it.length)
                }

            }
        }
        commit.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onclick(v: View) {
                checkFeed()
            }
        })
        var tel: TextView = findViewById(R.id.feed_kefu)
        tel?.setOnClickListener(object :OnNoDoubleClickListener(){
            override fun onclick(v: View) {
                callPhone()
            }
        })
    }

    fun callPhone() {
        // Asks for CALL_PHONE through PermissionX; when a rationale is needed, a dialog naming the
        // app explains why. The dial intent starts only when every requested permission is
        // granted, and a denial does nothing.
        PermissionX.init(this)
            .permissions(Manifest.permission.CALL_PHONE)
            .onExplainRequestReason(object :ExplainReasonCallback{
                override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>) {
                    scope.showRequestReasonDialog(deniedList, "${baseContext.resources.getString(R.string.app_name)}" +
                            "需要您同意以下权限才能正常拨打电话", "确定", "取消")
                }

            })
            .request(object :RequestCallback{
                override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
                    if(allGranted) {
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call directly.
                        var intentPhone = Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000000"))
                        intentPhone.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intentPhone)
                    }
                }

            })

    }

    fun checkFeed() {
        var edit = findViewById<EditText>(R.id.feed_input)
        // Stops here when the isNotEmpty check with its prompt text fails, so no loading dialog is
        // shown and no request is made.
        if (!edit.text.toString().isNotEmpty("请输入反馈内容")) {
            return
        }
        // The loading dialog is created and shown before the call and handed to submitProblem
        // together with the text.
        OtherApi.submitProblem(
            ProBaseDialogUtils.showLoadDialog(baseContext),
            edit.text.toString()
        )
    }
}
