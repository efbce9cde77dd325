/*
 * Holds a contact's id, mobile number and default flag, and implements Parcelable by hand, so
 * writes and reads must stay in the same order.
 */
package com.welvotra.org.work.worker.model

import android.os.Parcel
import android.os.Parcelable

data class WorkerContact(
    var id: Long?,
    var mobile: String?,
    var defaultFlag: Int? = null, //是否默认
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable number gets a marker: 1 and then the value, or just 0. Because apply
        // returns the value, the elvis branch runs only on null.
        id?.apply {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)
        parcel.writeString(mobile)
        defaultFlag?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WorkerContact> {
        override fun createFromParcel(parcel: Parcel) = WorkerContact(
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
        )

        override fun newArray(size: Int) = arrayOfNulls<WorkerContact>(size)
    }
}
