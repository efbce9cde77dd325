/*
 * Carries a material list (an id plus subjects, each holding detail rows) between Android
 * components by flattening it into a Parcel and rebuilding it. Each nullable field is written as
 * an int flag (0 for null, 1 for present) followed by the value, and each list as flag, size, then
 * elements. The parcel constructors read fields in exactly the order writeToParcel writes them, so
 * both must change together.
 */
package com.welvotra.org.work.procurement.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MaterialListModel(val materialDetailedId: Long?, val subProjectVOList: MutableList<Subject>?) : Parcelable {
    /**
     * Reads what writeToParcel produces: flag and id, then flag, count and that many Subjects
     * decoded by Subject's own creator.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else {
                val arrayList = arrayListOf<Subject>()
                val size = parcel.readInt()
                // A count of 0 gives the empty range 1..0, so an empty list comes back empty
                // rather than null; only a 0 flag yields null.
                for (i in 1..size) {
                    arrayList.add(Subject.CREATOR.createFromParcel(parcel))
                }
                arrayList
            }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For id 5 this writes 1 then 5L; for null it writes only 0, and the constructor then
        // skips the readLong.
        if (materialDetailedId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(materialDetailedId)
        }
        if (subProjectVOList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(subProjectVOList.size)
            subProjectVOList.forEach {
                // Each Subject appends its fields inline with no length prefix, so its read order
                // must match or the next element decodes wrongly.
                it.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MaterialListModel> {
        override fun createFromParcel(parcel: Parcel): MaterialListModel {
            return MaterialListModel(parcel)
        }

        override fun newArray(size: Int): Array<MaterialListModel?> {
            return arrayOfNulls(size)
        }
    }

    data class Subject(val subProjectId: Long?, val subProjectName: String?, val tenantSubProjectDetailVOList: MutableList<SubjectDetail>?, var isChecked: Boolean = false)
        : Parcelable {
        constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    val arrayList = arrayListOf<SubjectDetail>()
                    val size = parcel.readInt()
                    for (i in 1..size) {
                        // Details were stored with writeValue as Serializable, so readValue needs
                        // a class loader that resolves SubjectDetail before the cast back.
                        arrayList.add(parcel.readValue(SubjectDetail::class.java.classLoader) as SubjectDetail)
                    }
                    arrayList
                }, parcel.readInt() != 0) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (subProjectId == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeLong(subProjectId)
            }
            parcel.writeString(subProjectName)
            if (tenantSubProjectDetailVOList == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(tenantSubProjectDetailVOList.size)
                tenantSubProjectDetailVOList.forEach {
                    parcel.writeValue(it)
                }
            }
            // isChecked goes last as 1 or 0, matching the readInt() != 0 at the end of the
            // constructor.
            parcel.writeInt(if (isChecked) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Subject> {
            override fun createFromParcel(parcel: Parcel): Subject {
                return Subject(parcel)
            }

            override fun newArray(size: Int): Array<Subject?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Serializable rather than Parcelable, which is what lets writeValue store each detail row
         * inside a Subject's parcel.
         */
        data class SubjectDetail(
                val id: Long?,
                val name: String?,
                var materialNum: Double?,
                var typeDictName: String?,
                var untilDictName: String?,
                val subProjectId: Long?,
                val model: String?,
                var isChecked: Boolean = false
        ) : Serializable
    }
}
