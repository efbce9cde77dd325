/*
 * Abstract base for approval detail pages: subclasses must fill their views from an
 * ApprovalDetailModel in initDetail, while the refuse, pass and cancel hooks do nothing by
 * default.
 */
package com.welvotra.org.approval.detail

import com.welvotra.org.approval.model.ApprovalDetailModel
import com.xx.base.org.page.BaseFragment

/**
 *   审批-详情
 */
abstract class BaseApprovalDetailFragment: BaseFragment() {

    /**
     * 刷新详情
     */
    abstract fun initDetail(approvalDetailModel: ApprovalDetailModel)


     open fun onRefused(onGetSuccessListener: ((model: Any?) -> Unit)?){}

    /**
     * 通过
     */
    open fun onPass(onGetSuccessListener: ((model: Any?) -> Unit)?){}

    /**
     * 撤销
     */
    open fun onCancel(onGetSuccessListener: ((model: Any?) -> Unit)?){}

}
