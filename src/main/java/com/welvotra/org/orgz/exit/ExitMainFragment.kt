/*
 * Runs a two-step confirmation screen for dissolving an organization, identified by the orgId and
 * list position read from the arguments. onFirstUserVisible wires every view: btnSure swaps group1
 * for group2, and check enables btnExit from the agreement toggle and the typed phrase. btnExit
 * calls deleteOrgz, which passes a callback to OpenOrgzApi.removeOrgz. That callback shows a
 * dialog whose button posts the position on the event bus and finishes the host activity.
 */
package com.welvotra.org.orgz.exit

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.getClickHtmlText
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.edittext.SuperEditText
import com.xx.base.ui.imageview.ChangeImageView

class ExitMainFragment : BaseFragment() {
    var orgId: Long = 0
    /**
     * A value of -1 means there is no list position, and deleteOrgz then skips the event bus post.
     */
    var layoutPosition = -1

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        orgId = bundle?.getLong("orgId") ?: 0L
        // getInt yields 0 for a missing key, so -1 remains only when the bundle itself is null;
        // getLong behaves the same way for orgId.
        layoutPosition = bundle?.getInt("layoutPosition") ?: -1
    }

    override fun getFragmentViewRes(): Int = R.layout.orgz_manage_exit_fragment
    override fun DetoryViewAndThing() {
    }

    override fun firstInitViews(view: View) {
    }

    override fun onFirstUserVisible() {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnNoDoublecClick {
            goBack()
        }

        // The screen starts on the first step, with the second step hidden until btnSure is
        // tapped.
        requireView().findViewById<Group>(R.id.group1).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.group2).visibility = View.GONE

        requireView().findViewById<GoldButton>(R.id.btnSure).setOnNoDoublecClick {
            requireView().findViewById<Group>(R.id.group1).visibility = View.GONE
            requireView().findViewById<Group>(R.id.group2).visibility = View.VISIBLE
        }
        requireView().findViewById<GoldButton>(R.id.btnExit).setOnNoDoublecClick {
            deleteOrgz()
        }
        requireView().findViewById<SuperEditText>(R.id.exit_input).layoutRoundBack()
        // The text handler and the toggle handler both pass check the same two inputs, so the
        // button follows whichever changed last. Trimming lets the phrase match with surrounding
        // spaces; a null text becomes the string "null", which never matches.
        requireView().findViewById<SuperEditText>(R.id.exit_input).afterTextChanged {
            check(
                requireView().findViewById<ChangeImageView>(R.id.exit_agree_img).currChangeState,
                requireView().findViewById<SuperEditText>(R.id.exit_input).text?.trim().toString()
            )
        }
        requireView().findViewById<ChangeImageView>(R.id.exit_agree_img).setOnNoDoublecClick {
            // This flips "1" to "0", and any other state, including "0", becomes "1".
            requireView().findViewById<ChangeImageView>(R.id.exit_agree_img).changeResource(
                if (requireView().findViewById<ChangeImageView>(R.id.exit_agree_img).currChangeState == "1") {
                    "0"
                } else {
                    "1"
                }
            )
            // The state is read again after the toggle, so check sees the new value.
            check(
                requireView().findViewById<ChangeImageView>(R.id.exit_agree_img).currChangeState,
                requireView().findViewById<SuperEditText>(R.id.exit_input).text?.trim().toString()
            )
        }
        // The movement method is needed for the link spans produced by getClickHtmlText to respond
        // to taps.
        requireView().findViewById<TextView>(R.id.exit_agree_text).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.exit_agree_text).text = getClickHtmlText(
            baseContext,
            "已同意《用户服务协议》、《隐私政策》",
            arrayOf("用户服务协议", "隐私政策"),
            "《用户服务协议》" to URLUtils.WEB_Service_Agreement(),
            "《隐私政策》" to URLUtils.WEB_PROVACY_Agreement()
        )
    }

    // The exit button is enabled only when the agreement is ticked and the confirmation phrase is typed exactly
    fun check(state: String, exit: String) {
        requireView().findViewById<GoldButton>(R.id.btnExit).isEnabled =
            state == "1" && exit == "我已知晓协议并决定解散组织"
    }

    private fun deleteOrgz() {
        OpenOrgzApi.removeOrgz(httpDialog, orgId) {
            ProBaseDialogUtils.showMyNormalDialog(baseContext, "提示", "组织已解散，如有任何问题请联系客服", "确定", object :
                OnButtonListener {
                override fun onClick() {
                    // Position 0 is a valid row; only the -1 default skips the post.
                    if (layoutPosition > -1) {
                        LiveEventBus.get<Any>("KEY_FOR_ORG_DEL_LIST").post(layoutPosition)
                    }
                    // A null activity makes this a no-op when the fragment is detached.
                    activity?.finish()
                }
            })
        }
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
