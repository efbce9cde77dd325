/*
 * Holds a worker's salary details for approval: identity, contact, daily pay rates and an
 * effective time.
 */
package com.welvotra.org.approval.model.detail

import java.math.BigDecimal

data class ApprovalWorkerSalaryDetailModel(
    val standardSalary: BigDecimal?,    //标准日薪
    val idCard: String?,                //身份证号码
    val effectiveTime: Long?,           //生效时间
    val name: String?,                   //姓名
    val mobile: String?,                 //手机号
    val overtimeSalary: BigDecimal?    //加班日薪
)
