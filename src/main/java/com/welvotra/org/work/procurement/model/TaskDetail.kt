/*
 * Holds one material line with an optional list of inquiry suppliers and an optional list of
 * quotation entries, and passes it between Android components as a Parcelable. The parcel
 * constructor and writeToParcel form one format: fields go in a fixed order, each nullable Long,
 * nullable Double and list is preceded by an int flag, and each list also carries its size before
 * its elements. The four totals methods read only the two lists and treat a missing list or a
 * missing entry value as zero.
 */
package com.welvotra.org.work.procurement.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

data class TaskDetail(
        val materialId: Long?,
        val materialName: String?,
        val materialModel: String? = null,
        val materialNum: Double?,
        val materialType: String?,
        val materialUnit: String?,
        val materialImg: String?,
        var tenantInquiryLibraryVOList: ArrayList<Supplier>?,
        var quotationInformationDtoList: ArrayList<Supplier2>?
        ) : Parcelable {

    // Nullable values are preceded by an int flag: 1 = present, 0 = null
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // The element count follows the presence flag, matching writeToParcel; reading
                // them in another order would shift every later field.
                val size = parcel.readInt()
                ArrayList<Supplier>(size).apply {
                    // Elements are decoded back to back, so each Supplier must consume exactly
                    // what its own writeToParcel wrote or the next element and the quotation list
                    // will be misread.
                    repeat(size) { add(Supplier.CREATOR.createFromParcel(parcel)) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<Supplier2>(size).apply {
                    repeat(size) { add(Supplier2.CREATOR.createFromParcel(parcel)) }
                }
            } else null)

    /**
     * Sums procurementNumber over the quotation list; with entries 2.5, null and 1.0 the result is
     * 3.5, and a null list gives 0.0.
     */
    fun getRealNum2(): Double {
        val list = this.quotationInformationDtoList ?: return 0.0
        var total = 0.0
        list.forEach {
            total += it.procurementNumber ?: 0.0
        }
        return total
    }
    /**
     * Same summation as getRealNum2 but over the supplier list, using materialNum.
     */
    fun getRealNum(): Double {
        val list = this.tenantInquiryLibraryVOList ?: return 0.0
        var total = 0.0
        list.forEach {
            total += it.materialNum ?: 0.0
        }
        return total
    }

    /**
     * Adds price times materialNum for each supplier; a price of 12.5 with quantity 4 adds 50, and
     * a null price or null quantity adds zero.
     */
    fun getTotalPrice(): BigDecimal {
        var total = BigDecimal(0.0)
        val list = tenantInquiryLibraryVOList ?: return total
        list.forEach {
            val price = it.price ?: BigDecimal(0.0)
            total = total.add(price.multiply(BigDecimal(it.materialNum ?: 0.0)))
        }
        return total
    }

    /**
     * Counterpart of getTotalPrice for the quotation list, pairing recentQuotation with
     * procurementNumber.
     */
    fun getTotalPrice2(): BigDecimal {
        var total = BigDecimal(0.0)
        val list = quotationInformationDtoList ?: return total
        list.forEach {
            val quotation = it.recentQuotation ?: BigDecimal(0.0)
            total = total.add(quotation.multiply(BigDecimal(it.procurementNumber ?: 0.0)))
        }
        return total
    }

    /**
     * Order here must match the parcel constructor field for field, including each 1/0 flag and
     * the list sizes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (materialId != null) {
            parcel.writeInt(1)
            parcel.writeLong(materialId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(materialName)
        parcel.writeString(materialModel)
        if (materialNum != null) {
            parcel.writeInt(1)
            parcel.writeDouble(materialNum)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(materialType)
        parcel.writeString(materialUnit)
        parcel.writeString(materialImg)
        val suppliers = tenantInquiryLibraryVOList
        if (suppliers != null) {
            parcel.writeInt(1)
            parcel.writeInt(suppliers.size)
            suppliers.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        val quotations = quotationInformationDtoList
        if (quotations != null) {
            parcel.writeInt(1)
            parcel.writeInt(quotations.size)
            quotations.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskDetail> {
        override fun createFromParcel(parcel: Parcel): TaskDetail {
            return TaskDetail(parcel)
        }

        override fun newArray(size: Int): Array<TaskDetail?> {
            return arrayOfNulls(size)
        }
    }
}
