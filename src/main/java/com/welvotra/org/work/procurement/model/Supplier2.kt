/*
 * Holds supplier data returned by an API call: id, name, latest quote, quantity and unit. It can
 * be passed as a Parcel using the same approach as Supplier. The read order in createFromParcel
 * must match the write order in writeToParcel.
 */
package com.welvotra.org.work.procurement.model

import android.os.Parcelable

import java.math.BigDecimal

// 调用接口返回的数据
data class Supplier2(
        val supplierId: Long? = null, // 供应商ID
        val supplierName: String? = null, // 供应商名字
        val recentQuotation: BigDecimal? = null, // 最近一次报价
        var procurementNumber: Double? = null, // 需采购的数量
        var materialUnit: String? = null // 材料单位
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // A presence flag (1 or 0) comes before the long, because null cannot be written as a
        // primitive.
        if (supplierId != null) {
            parcel.writeInt(1)
            parcel.writeLong(supplierId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(supplierName)
        // recentQuotation may be null. writeSerializable handles that case, and the reader casts
        // the result back to BigDecimal?.
        parcel.writeSerializable(recentQuotation)
        if (procurementNumber != null) {
            parcel.writeInt(1)
            parcel.writeDouble(procurementNumber!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(materialUnit)
    }

    companion object CREATOR : Parcelable.Creator<Supplier2> {
        override fun createFromParcel(parcel: android.os.Parcel): Supplier2 {
            // Reads id, name, quote, quantity and unit in write order. Each flag decides whether
            // its value is read or left null.
            return Supplier2(
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<Supplier2?> {
            return arrayOfNulls(size)
        }
    }
}
