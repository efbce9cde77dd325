/*
 * Wraps the XPopup confirm dialog in a few fixed setups, plus a loading dialog. Each confirm
 * method first quits silently when the context is not an Activity, so no dialog shows and no
 * listener runs. It then builds a dialog that only its buttons can close: touches outside and Back
 * do nothing. Each one then sets the button texts, the layout and any color or shape tweaks. The
 * confirm (right) button calls the right listener and the cancel (left) button calls the left one.
 */
package com.xx.base.project.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.text.HtmlCompat
import com.lxj.xpopup.XPopup
import com.study.xuan.shapebuilder.shape.ShapeBuilder
import com.xx.base.project.R
import com.xx.base.project.view.dialog.listener.OnButtonListener

object ProBaseDialogUtils {
    /**
     * 默认LoadDialog
     */
    fun showLoadDialog(context: Context, loadDialog: Dialog? = null): Dialog {
        var loadDialog = loadDialog
        if (loadDialog == null) {
            loadDialog = LoadDialog(context)
        }
        loadDialog.show()
        return loadDialog
    }


    fun showQuestDialog(context: Context, title: CharSequence, msg: CharSequence,
                        onClickListenerLeft: OnButtonListener? = null,
                        onClickListenerRight: OnButtonListener? = null) {
        if (context !is Activity) {
            //非AC不弹
            return
        }
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(title, HtmlCompat.fromHtml(msg.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY), "", "我知道了", {
                onClickListenerRight?.onClick()
            }, {
                onClickListenerLeft?.onClick()
            }, true, R.layout.view_xpopup_center_impl_confirm)
            .apply {
                // Runs on the built popup before show(), forcing layout_content in the custom
                // layout to be visible.
                val layoutContent = findViewById<View>(R.id.layout_content)
                layoutContent.visibility = View.VISIBLE
            }
            .show()
    }


    fun showMyNormalDialog(context: Context, title: CharSequence, msg: CharSequence, rightText: String = "确定",
                           onClickListenerRight: OnButtonListener? = null
    ) {
        if (context !is Activity) {
            //非AC不弹
            return
        }

        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(title, msg, "", rightText, {
                onClickListenerRight?.onClick()
            }, {
            }, true, R.layout.view_xpopup_center_impl_quest)
            .show()
    }


    fun showMyNormalDialog(context: Context, title: CharSequence, msg: CharSequence,
                           onClickListenerLeft: OnButtonListener? = null,
                           onClickListenerRight: OnButtonListener? = null
    ) {
        if (context !is Activity) {
            //非AC不弹
            return
        }
        // Passes both button texts explicitly, so this call lands on the full overload rather than
        // back on this one.
        showMyNormalDialog(context, title, msg, "取消", "确定", onClickListenerLeft, onClickListenerRight)
    }

    fun showMyNormalDialog(context: Context, title: CharSequence, msg: CharSequence, leftText: String = "取消", rightText: String = "确定",
                           onClickListenerLeft: OnButtonListener? = null,
                           onClickListenerRight: OnButtonListener? = null) {
        if (context !is Activity) {
            //非AC不弹
            return
        }

        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(title, msg, leftText, rightText, {
                onClickListenerRight?.onClick()
            }, {
                onClickListenerLeft?.onClick()
            }, false, R.layout.view_xpopup_center_impl_confirm)
            .show()
    }

    fun showMyWarnDialog(context: Context, title: CharSequence, msg: CharSequence,
                         onClickListenerLeft: OnButtonListener? = null,
                         onClickListenerRight: OnButtonListener? = null) {
        if (context !is Activity) {
            //非AC不弹
            return
        }
        // Passes the default texts so the call resolves to the overload that does the coloring.
        showMyWarnDialog(context, title, msg, "取消", "确定", onClickListenerLeft, onClickListenerRight)
    }

    fun showMyWarnDialog(context: Context, title: CharSequence, msg: CharSequence, leftText: String = "取消", rightText: String = "确定",
                         onClickListenerLeft: OnButtonListener? = null,
                         onClickListenerRight: OnButtonListener? = null) {
        if (context !is Activity) {
            //非AC不弹
            return
        }
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(title, msg,
                leftText,
                rightText,
                {
                    onClickListenerRight?.onClick()
                },
                {
                    onClickListenerLeft?.onClick()
                },
                false,
                R.layout.view_xpopup_center_impl_confirm
            ).apply {
                // The color is applied after asConfirm and before show(), so it replaces the
                // confirm text color that the layout sets.
                confirmTextView.setTextColor(Color.parseColor("#F15542"))
            }.show()
    }

    fun showVersionDialog(context: Context, title: CharSequence, msg: CharSequence, leftText: String = "取消", rightText: String = "确定",
                         onClickListenerLeft: OnButtonListener? = null,
                         onClickListenerRight: OnButtonListener? = null) {
        if (context !is Activity) {
            //非AC不弹
            return
        }
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(title, msg,
                leftText,
                rightText,
                {
                    onClickListenerRight?.onClick()
                },
                {
                    onClickListenerLeft?.onClick()
                },
                false,
                R.layout.view_xpopup_center_impl_version
            ).apply {
                // Each button's background becomes a solid rounded shape with radius 12: cancel
                // uses the first color and confirm uses the second.
                val leftBuilder : ShapeBuilder = ShapeBuilder.create().Soild(Color.parseColor("#EEEEEE")).Radius(12f)
                leftBuilder.build(cancelTextView)

                val rightBuilder : ShapeBuilder = ShapeBuilder.create().Soild(Color.parseColor("#3C87F6")).Radius(12f)
                rightBuilder.build(confirmTextView)
            }.show()
    }

    fun showMyNormalSingleDialog(context: Context, title: CharSequence, msg: CharSequence, rightText: String = "确定",
                                 onClickListenerRight: OnButtonListener? = null
    ) {
        if (context !is Activity) {
            //非AC不弹
            return
        }

        // This is the same setup as the first showMyNormalDialog with a text parameter. It hides
        // the cancel button, so only the right listener can fire.
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(title, msg, "", rightText, {
                onClickListenerRight?.onClick()
            }, {
            }, true, R.layout.view_xpopup_center_impl_quest)
            .show()
    }
}
