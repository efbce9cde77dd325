/*
 * Holds the latest quotation for one material (supplier, contact, unit, quoted price and time). It
 * makes that quotation Parcelable using the same flag-then-value layout as InquiryModel, but with
 * only eight fields. The constructor and writeToParcel must stay in step field by field.
 */
package com.welvotra.org.work.procurement.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * 采购询价详情即某一个物资的最新询价报价model
 */
data class InquiryNewestModel(
    val contactName: String?,
    val contactPhone: String?,
    var materialUnit: String?,
    val quoteTime: Long?,
    val recentQuotation: BigDecimal?,
    val supplierName: String?,
    val supplierId: Long?,
    var isSelected: Boolean = false
): Parcelable {
    /**
     * Reads three strings, the flagged quoteTime, the serialized BigDecimal, a string, the flagged
     * supplierId and the selection int, in exactly the order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readSerializable() as BigDecimal?,
        parcel.readString(),
        if(parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contactName)
        parcel.writeString(contactPhone)
        parcel.writeString(materialUnit)
        // A null quoteTime writes a single 0. Otherwise it writes 1 followed by the long, which
        // matches the constructor's flag check.
        if (quoteTime !=null) {
            parcel.writeInt(1);
            parcel.writeLong(quoteTime);
        } else {
            parcel.writeInt(0);
        }
        // A null recentQuotation survives the serialization round trip as null.
        parcel.writeSerializable(recentQuotation)
        parcel.writeString(supplierName)
        if (supplierId !=null) {
            parcel.writeInt(1);
            parcel.writeLong(supplierId);
        } else {
            parcel.writeInt(0);
        }
        // Written last, so the constructor must also read it last.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework uses this CREATOR to rebuild InquiryNewestModel instances, including all-null
     * arrays via newArray.
     */
    companion object CREATOR : Parcelable.Creator<InquiryNewestModel> {
        override fun createFromParcel(parcel: Parcel): InquiryNewestModel {
            return InquiryNewestModel(parcel)
        }

        override fun newArray(size: Int): Array<InquiryNewestModel?> {
            return arrayOfNulls(size)
        }
    }
}
