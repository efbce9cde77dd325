/*
 * Holds one worker's record (id, avatar, on/off-work status, ID card number, phone and names) and
 * makes it Parcelable so it can be passed between Android components. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order. The two nullable
 * numbers are written with a 0/1 presence flag first. Strings are written directly, since Parcel's
 * string calls already carry null.
 */
package com.welvotra.org.work.worker.model

import android.os.Parcel
import android.os.Parcelable

data class WorkerItemModel(
    /**
     * 工人 ID
     */
    var id: Long? = null,
    /**
     * 头像
     */
    var avatar: String? = null,
    /**
     * 上工/下工状态
     */
    var enterOrExit: Int? = null,
    /**
     * 身份证号
     */
    var idCard: String? = null,
    /**
     * 手机号
     */
    var mobile: String? = null,
    /**
     * 姓名
     */
    var name: String?,
    /**
     * 姓
     */
    var firstName: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: id = 5 writes int 1 and then long 5, while id = null writes only int 0. The reader
     * must therefore check the flag before deciding whether to read a long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(avatar)
        enterOrExit?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(idCard)
        parcel.writeString(mobile)
        parcel.writeString(name)
        parcel.writeString(firstName)
    }

    companion object CREATOR : Parcelable.Creator<WorkerItemModel> {
        override fun createFromParcel(parcel: Parcel): WorkerItemModel {
            // Named arguments are evaluated in the order written, so the reads run top to bottom
            // and match the write sequence above.
            return WorkerItemModel(
                id = if ((parcel.readInt()) != 0) parcel.readLong() else null,
                avatar = parcel.readString(),
                enterOrExit = if ((parcel.readInt()) != 0) parcel.readInt() else null,
                idCard = parcel.readString(),
                mobile = parcel.readString(),
                name = parcel.readString(),
                firstName = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WorkerItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
