/*
 * Describes one daily-wage rule: standard and overtime pay, with effective and expiry timestamps.
 * The rule is tagged by type as current, planned or historical and carries an isBottom flag.
 * Parcel writes and reads follow one fixed order: type, id, the two BigDecimal amounts, the two
 * timestamps, then isBottom.
 */
package com.welvotra.org.work.worker.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

data class WorkerMoneyRuleConvertModel(
    /**
     * 0：当前  1:计划  2：历史
     */
    val type: Int = SALARY_CURRENT,

    /**
     *  记录ID
     */
    val id: Long? = null,
    /**
     *  标准日工资
     */
    val standardSalary: BigDecimal? = null,
    /**
     * 标准加班费
     */
    val overtimeSalary: BigDecimal? = null,
    /**
     * 生效日期
     */
    val effectiveTime: Long? = null,

    /**
     *  失效日期
     */
    val failureTime: Long? = null,

    var isBottom: Boolean = false
) :Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?:run {
            parcel.writeInt(0)
        }
        // BigDecimal has no Parcel primitive, so it is stored through Java serialization, which
        // also accepts null. createFromParcel casts the result back to a nullable BigDecimal.
        parcel.writeSerializable(standardSalary)
        parcel.writeSerializable(overtimeSalary)
        // Both timestamps use the same flag-then-long scheme as id. A null effectiveTime writes a
        // lone 0, and the reader then skips straight to failureTime's flag.
        effectiveTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?:run {
            parcel.writeInt(0)
        }
        failureTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?:run {
            parcel.writeInt(0)
        }
        // The Boolean is stored as int 1 or 0. On reading, any nonzero value becomes true.
        parcel.writeInt(if(isBottom) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<WorkerMoneyRuleConvertModel> {
        /**
         * The type constants live in the same companion that acts as the Parcelable creator. They
         * are therefore referenced as WorkerMoneyRuleConvertModel.SALARY_PLAN and so on.
         */
        const val SALARY_CURRENT = 0
        const val SALARY_PLAN = 1
        const val SALARY_HISTORY = 2

        override fun createFromParcel(parcel: Parcel): WorkerMoneyRuleConvertModel {
            return WorkerMoneyRuleConvertModel(
                type = parcel.readInt(),
                id = if ((parcel.readInt()) != 0) parcel.readLong() else null,
                standardSalary = parcel.readSerializable() as BigDecimal?,
                overtimeSalary = parcel.readSerializable() as BigDecimal?,
                effectiveTime = if ((parcel.readInt()) != 0) parcel.readLong() else null,
                failureTime = if ((parcel.readInt()) != 0) parcel.readLong() else null,
                isBottom = parcel.readInt()!=0
            )
        }

        override fun newArray(size: Int): Array<WorkerMoneyRuleConvertModel?> {
            return arrayOfNulls(size)
        }
    }
}
