/*
 * Holds a contact's id, mobile, relation value and name, and default flag, written to a Parcel by
 * hand in that fixed field order.
 */
package com.welvotra.org.work.worker.model

import android.os.Parcel
import android.os.Parcelable

data class WorkerEmContact(
    var id: Long?,
    var mobile: String?,
    var relationDict: String?,
    var relationName: String?,
    var defaultFlag: Int? = null, //是否默认
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.apply {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)
        parcel.writeString(mobile)
        parcel.writeString(relationDict)
        parcel.writeString(relationName)
        // A null defaultFlag writes only 0, so createFromParcel reads that 0 and returns null
        // without reading a value.
        defaultFlag?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WorkerEmContact> {
        /**
         * The reads mirror writeToParcel step by step, so a new field must go in the same place in
         * both methods.
         */
        override fun createFromParcel(parcel: Parcel) = WorkerEmContact(
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
        )

        override fun newArray(size: Int) = arrayOfNulls<WorkerEmContact>(size)
    }
}
