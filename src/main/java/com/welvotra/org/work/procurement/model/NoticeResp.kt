/*
 * Holds a notice's flow id, id and type code and passes it through a Parcel, writing each nullable
 * field as a 0/1 presence flag followed by its value; the parcel constructor reads the three flags
 * and values back in the same order.
 */
package com.welvotra.org.work.procurement.model

import android.os.Parcel
import android.os.Parcelable

data class NoticeResp(
    var flowId: Long? = 0,
    var id: Long? = 0,
    var typeCode: Int? = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (flowId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The !! is needed because a var property cannot be smart-cast after the null check.
            parcel.writeLong(flowId!!)
        }
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        }
        if (typeCode == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(typeCode!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NoticeResp> {
        override fun createFromParcel(parcel: Parcel): NoticeResp {
            return NoticeResp(parcel)
        }

        override fun newArray(size: Int): Array<NoticeResp?> {
            return arrayOfNulls(size)
        }
    }
}
