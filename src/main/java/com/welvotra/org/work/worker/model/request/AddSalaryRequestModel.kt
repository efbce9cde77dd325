/*
 * Carries one salary entry as an immutable value whose fields may all be null, so readers must
 * check them.
 */
package com.welvotra.org.work.worker.model.request

import java.math.BigDecimal

data class AddSalaryRequestModel(
        val workerId: Long?,
        val orgId: Long?,
        val typeCode: Int?,
        val effectiveTime: Long?,
        val overtimeSalary: BigDecimal?,
        val standardSalary: BigDecimal?,
        val images: List<String?>?
)
