/*
 * Holds one procurement inquiry row (material, supplier, contact, quantities, prices and quote
 * time) and lets it be passed between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order. The Parcel constructor reads them back in that same order. CREATOR
 * calls that constructor when the framework rebuilds an instance from a parcel.
 */
package com.welvotra.org.work.procurement.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * 采购询价model
 */
data class InquiryModel(
    val id: Long?,
    val contactName: String?,
    val contactPhone: String?,
    val materialId: Long?,
    val materialImg: String?,
    val materialName: String?,
    val materialNum: Double?,
    val materialType: String?,
    val materialModel: String?,
    var materialUnit: String?,
    val price: BigDecimal?,
    val quoteTime: Long?,
    val recentQuotation: BigDecimal?,
    val supplierName: String?,
    val totalPrice: BigDecimal?,
    val supplierId: Long?,
    var isSelected: Boolean = false
    ): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering or adding a field on
     * only one side shifts every later read and corrupts the rebuilt object. Each nullable Long or
     * Double is preceded by an int flag: the flag is read first, and the value only when the flag
     * is non-zero.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as BigDecimal?,
        if(parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readSerializable() as BigDecimal?,
        parcel.readString(),
        parcel.readSerializable() as BigDecimal?,
        if(parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readInt() != 0
        )

    /**
     * Writes all seventeen constructor properties in declaration order, using the flag-then-value
     * layout for nullable numbers.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: id = 42 writes 1 and then 42. A null id writes only 0, so the reader skips
        // readLong for it.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(contactName)
        parcel.writeString(contactPhone)
        if (materialId != null) {
            parcel.writeInt(1)
            parcel.writeLong(materialId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(materialImg)
        parcel.writeString(materialName)
        if (materialNum != null) {
            parcel.writeInt(1)
            parcel.writeDouble(materialNum)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(materialType)
        parcel.writeString(materialModel)
        parcel.writeString(materialUnit)
        // BigDecimal has no dedicated Parcel method, so it goes through Java serialization. A null
        // value comes back as null, which is why the constructor casts to BigDecimal?.
        parcel.writeSerializable(price)
        if (quoteTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(quoteTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(recentQuotation)
        parcel.writeString(supplierName)
        parcel.writeSerializable(totalPrice)
        if (supplierId != null) {
            parcel.writeInt(1)
            parcel.writeLong(supplierId)
        } else {
            parcel.writeInt(0)
        }
        // isSelected is stored as 1 or 0 and read back with != 0, so the UI selection state is
        // carried along too.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion, named CREATOR, to turn parcel data back into InquiryModel
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<InquiryModel> {
        override fun createFromParcel(parcel: Parcel): InquiryModel {
            return InquiryModel(parcel)
        }

        /**
         * Returns an all-null array of the requested size for unparcelling typed arrays of models.
         */
        override fun newArray(size: Int): Array<InquiryModel?> {
            return arrayOfNulls(size)
        }
    }
}
