/*
 * Holds the intent keys, screen-type codes and approval state codes used by the approval screens,
 * and turns a state code into its label, color and icon. The go methods open ApprovalActivity with
 * a type code under BUNDLE_KEY_APPROVAL_TYPE that picks the screen, plus any extras that screen
 * needs. The receiving activity must read the extras back under the same keys. Overall states and
 * step states are separate code sets, so each must go to its own getter: code 1 means agreed
 * overall but dealing for a step.
 */
package com.welvotra.org.approval.api

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.welvotra.org.R
import com.welvotra.org.approval.ApprovalActivity
import com.welvotra.org.approval.model.ApprivalPeopleModel
import org.jetbrains.anko.startActivity

object ApprovalConfig {
    ///Bundle KEY

    const val KEY_FOR_APPROVAL_APPLY_EDTI = "KEY_FOR_APPROVAL_APPLY_EDTI" //审批申请编辑后返回
    const val KEY_FOR_APPROVAL_APPLY_DETAIL_CHANGE ="KEY_FOR_APPROVAL_APPLY_DETAIL_CHANGE" //审批详情变更
    const val KEY_FOR_APPROVAL_APPLY_MONEY_CHANGE = "KEY_FOR_APPROVAL_APPLY_MONEY_CHANGE" //提现审批需要更新个人账户信息
    const val KEY_FOR_APPROVAL_SETTING_RESULT = "KEY_FOR_APPROVAL_SETTING_RESULT"//审批应用添加处理人

    const val KEY_FOR_APPROVAL_CS_USER_ADD = "KEY_FOR_APPROVAL_CS_USER_ADD"//抄送人添加
    const val KEY_FOR_APPROVAL_SP_USER_ADD = "KEY_FOR_APPROVAL_SP_USER_ADD"//处理人添加
    const val KEY_FOR_APPROVAL_SP_USER_DELETE = "KEY_FOR_APPROVAL_SP_USER_DELETE"//删除审批人后返回

    ///启动参数

    val BUNDLE_KEY_APPROVAL_TYPE = "BUNDLE_KEY_APPROVAL_TYPE"
    val BUNDLE_KEY_APPROVAL_SCENE = "BUNDLE_KEY_APPROVAL_SCENE"
    val BUNDLE_KEY_APPROVAL_FLOWID = "BUNDLE_KEY_APPROVAL_FLOWID"
    val BUNDLE_KEY_APPROVAL_ID = "BUNDLE_KEY_APPROVAL_ID"
    val BUNDLE_KEY_APPROVAL_ISCS = "BUNDLE_KEY_APPROVAL_ISCS"
    val BUNDLE_KEY_APPROVAL_PARAMS = "BUNDLE_KEY_APPROVAL_PARAMS"

/// 访问类型

    val APPROVAL_TYPE_MAIN = 0 //主界面
    /**
     * These type values choose the screen inside ApprovalActivity. Most are var, so each when
     * branch below compares against their current values, not fixed constants.
     */
    var APPROVAL_TYPE_APPLY = 1 //审批申请界面
    var APPROVAL_TYPE_DETAIL = 2 //审批详情界面
    var APPROVAL_TYPE_PEOPLE = 3 //处理人列表

    ///审批状态类型

    val APPROVAL_STATE_DEALING = 0
    /**
     * Overall codes are 0 dealing, 1 agreed, 2 refused and 3 cancelled. The value -1 matches no
     * branch and is the getters' default argument.
     */
    var APPROVAL_STATE_DEFAULT = -1 //默认
    var APPROVAL_STATE_AGREE = 1    //已同意
    var APPROVAL_STATE_REFUSE = 2   //已拒绝
    var APPROVAL_STATE_CANCEL = 3   //已撤销
    val APPROVAL_STEP_STATE_UNDEALING = 0
    var APPROVAL_STEP_STATE_DEFAULT = -1 //默认
    /**
     * Step codes sit one higher than the overall codes because 0 is used for a step not yet
     * handled. Both 0 and 1 display as dealing.
     */
    var APPROVAL_STEP_STATE_DEALING = 1  //处理中
    var APPROVAL_STEP_STATE_AGREE = 2    //已同意
    var APPROVAL_STEP_STATE_REFUSE = 3   //已拒绝
    var APPROVAL_STEP_STATE_CANCEL = 4   //已撤销
    var approval_conditions_easy = 1    //审批条件类型 简单
    var approval_conditions_condition = 2    //审批条件类型 条件

    /// 审批状态
    fun getApplyStatus(state: Int? = APPROVAL_STATE_DEFAULT): String {
        // Null, -1 or any unlisted code falls to else and gives an empty label, not an error.
        return when (state) {
            APPROVAL_STATE_DEALING -> "处理中"
            APPROVAL_STATE_AGREE -> "已同意"
            APPROVAL_STATE_REFUSE -> "已拒绝"
            APPROVAL_STATE_CANCEL -> "已撤销"
            else -> {
                ""
            }
        }
    }

    fun getApplyColor(state: Int? = APPROVAL_STATE_DEFAULT): Int {
        return when (state) {
            APPROVAL_STATE_DEALING -> Color.parseColor("#FFAA02")
            APPROVAL_STATE_AGREE -> Color.parseColor("#10BC83")
            APPROVAL_STATE_REFUSE -> Color.parseColor("#F15542")
            APPROVAL_STATE_CANCEL -> Color.parseColor("#909399")
            else -> {
                // Unknown or null states share the dealing orange, although their label is empty.
                Color.parseColor("#FFAA02")
            }
        }
    }

    fun getApplyStatusImg(state: Int? = APPROVAL_STATE_DEFAULT): Int {
        return when (state) {
            APPROVAL_STATE_DEALING -> R.mipmap.apply_ing
            APPROVAL_STATE_AGREE -> R.mipmap.apply_pass
            APPROVAL_STATE_REFUSE -> R.mipmap.apply_refused
            APPROVAL_STATE_CANCEL -> R.mipmap.apply_cancel
            else -> {
                // Unknown or null states show the in-progress icon, the same as dealing.
                R.mipmap.apply_ing
            }
        }
    }

    /// 审批步骤状态
    fun getApplyStepStatus(state: Int? = APPROVAL_STEP_STATE_DEFAULT): String {
        return when (state) {
            APPROVAL_STEP_STATE_UNDEALING,
            APPROVAL_STEP_STATE_DEALING -> "处理中"
            APPROVAL_STEP_STATE_AGREE -> "已同意"
            APPROVAL_STEP_STATE_REFUSE -> "已拒绝"
            APPROVAL_STEP_STATE_CANCEL -> "已撤销"
            else -> {
                ""
            }
        }
    }

    fun getApplyStepColor(state: Int? = APPROVAL_STEP_STATE_DEFAULT): Int {
        return when (state) {
            APPROVAL_STEP_STATE_UNDEALING,
            APPROVAL_STEP_STATE_DEALING,
            -> Color.parseColor("#FFAA02")
            APPROVAL_STEP_STATE_AGREE -> Color.parseColor("#10BC83")
            APPROVAL_STEP_STATE_REFUSE -> Color.parseColor("#F15542")
            APPROVAL_STEP_STATE_CANCEL -> Color.parseColor("#909399")
            else -> {
                Color.parseColor("#FFAA02")
            }
        }
    }

    //无入参的情况
    fun goApplyApproval(context: Context, approvalSceneConfig: ApprovalSceneConfig, bundle:Bundle? = null) {
        // The optional bundle is added as an extra even when null. The scene config must be a type
        // that anko's startActivity can put into an Intent, or the call throws.
        context.startActivity<ApprovalActivity>(
            BUNDLE_KEY_APPROVAL_TYPE to APPROVAL_TYPE_APPLY,
            BUNDLE_KEY_APPROVAL_SCENE to approvalSceneConfig,
            BUNDLE_KEY_APPROVAL_PARAMS to bundle)
    }

    fun goApprovalDetail(context: Context, approvalSceneConfig: ApprovalSceneConfig, flowID: Long, id: Long, isCS: Boolean = false) {
        // Example: goApprovalDetail(ctx, scene, 5L, 9L) sends type 2, flow id 5, id 9 and isCS
        // false.
        context.startActivity<ApprovalActivity>(
            BUNDLE_KEY_APPROVAL_TYPE to APPROVAL_TYPE_DETAIL,
            BUNDLE_KEY_APPROVAL_SCENE to approvalSceneConfig,
            BUNDLE_KEY_APPROVAL_FLOWID to flowID,
            BUNDLE_KEY_APPROVAL_ID to id,
            BUNDLE_KEY_APPROVAL_ISCS to isCS)

    }

    fun goApprovalMain(context: Context) {
        // Only the type code is sent, so the main screen gets no scene config.
        context.startActivity<ApprovalActivity>(BUNDLE_KEY_APPROVAL_TYPE to APPROVAL_TYPE_MAIN)
    }

    fun goApprovalPeopleList(context: Context, item: ApprivalPeopleModel, model: Int) {
        // These two keys are literal strings, not constants from this object, so the activity must
        // read them with the same spelling. The item must be storable as an Intent extra.
        context.startActivity<ApprovalActivity>(BUNDLE_KEY_APPROVAL_TYPE to APPROVAL_TYPE_PEOPLE, "BUNDLE_MODEL" to item, "BUNDLE_MODE" to model)
    }

}
