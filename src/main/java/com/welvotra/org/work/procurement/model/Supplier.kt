/*
 * Holds one supplier's quote for a material item, along with its selection state and the position
 * of its parent item, and lets Android pass it between components as a Parcel. writeToParcel and
 * createFromParcel must handle fields in the same order. A nullable Long or Double gets a 1/0 flag
 * before it, and BigDecimal fields are written as Serializable.
 */
package com.welvotra.org.work.procurement.model

import android.os.Parcelable

import java.math.BigDecimal

// 给材料项添加报价的供应商
data class Supplier(
        val id: Long? = null, // 报价ID
        var materialNum: Double? = null, // 需采购的数量
        val materialImg: String? = null, // 材料图片
        var price: BigDecimal? = null, // 输入的价格
        var quoteTime: Long? = null, // 报价时间（时间戳）
        val recentQuotation: BigDecimal? = null, // 最近一次报价
        var materialUnit: String? = null, // 材料单位
        val supplierName: String? = null, // 供应商名字
        val contactName: String? = null, // 联系人
        val contactPhone: String? = null, // 联系电话

        var isSelected: Boolean = false, // 是否已选中
        var parentPosition: Int = 0 // 父项位置（所属的材料项被选中）
) : Parcelable {
    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // writeLong cannot carry null, so a flag is written first. A null id writes only 0, and
        // the reader then skips readLong.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        if (materialNum != null) {
            parcel.writeInt(1)
            parcel.writeDouble(materialNum!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(materialImg)
        // BigDecimal is Serializable, so a null or non-null price can go through writeSerializable
        // and be cast back on read.
        parcel.writeSerializable(price)
        if (quoteTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(quoteTime!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(recentQuotation)
        parcel.writeString(materialUnit)
        parcel.writeString(supplierName)
        parcel.writeString(contactName)
        parcel.writeString(contactPhone)
        // The Boolean is stored as 1 or 0, and the reader turns it back with readInt() != 0.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(parentPosition)
    }

    companion object CREATOR : Parcelable.Creator<Supplier> {
        override fun createFromParcel(parcel: android.os.Parcel): Supplier {
            // Arguments are read in the same order they were written. Adding a field to only one
            // side shifts every later read.
            return Supplier(
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    parcel.readString(),
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt()
            )
        }

        /**
         * Creates a typed array of the given size, filled with nulls, for reading Supplier arrays
         * from a Parcel.
         */
        override fun newArray(size: Int): Array<Supplier?> {
            return arrayOfNulls(size)
        }
    }
}
