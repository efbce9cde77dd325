/*
 * Base for the child forms of an approval application: the host passes itself through init and the
 * setting through getApprovalSetting. Children report whether they can submit through checkResult
 * and submit through onSubmit.
 */
package com.welvotra.org.approval.apply

import com.welvotra.org.approval.model.ApprivalSettingModel
import com.welvotra.org.base.util.postLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment

abstract class BaseApprovalApplyFragment : BaseFragment() {
    var approvalApplyFragment: ApprovalApplyFragment? = null
    open fun init(approvalApplyFragment: ApprovalApplyFragment) {
        this.approvalApplyFragment = approvalApplyFragment
    }
    /**
     * 每次更改info，通知fragement切换button可点击状态
     */
    open fun checkResult() {
        // Posts the current getCanSubmit result, so subclasses call this after every input change.
        postLiveData("KEY_FOR_APPROVAL_APPLY_EDTI", getCanSubmit())
    }
    /**
     * 抽象类方法，获取可提交状态返回
     */
    abstract fun getCanSubmit(): Boolean

    /**
     * 提交流程接口
     */
    abstract fun onSubmit(onGetSuccessListener: (Any) -> Unit)

    var approvalSettingModel: ApprivalSettingModel?=null

    open fun getApprovalSetting(approvalSettingModel: ApprivalSettingModel) {
        this.approvalSettingModel = approvalSettingModel
    }
    open fun changeByMoney(money: Double) {
        // The money change is only broadcast when the setting's conditions equals 2; without a
        // setting nothing is posted.
        if (approvalSettingModel?.conditions==2){
            LiveEventBus.get<Any>("KEY_FOR_APPROVAL_APPLY_MONEY_CHANGE").post(money)
        }
    }
    var flowTemplateId = 0L
}
