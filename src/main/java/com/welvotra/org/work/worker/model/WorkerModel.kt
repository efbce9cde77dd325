/*
 * Holds one worker's record, including contact and emergency-contact lists, and turns it into an
 * Android Parcel and back so it can pass between components. writeToParcel writes fields in a
 * fixed order, and createFromParcel reads them back in exactly that order. A Parcel carries no
 * field names, so adding, removing or moving a field on only one side shifts every later read.
 * Nullable numbers and lists carry a presence flag, while strings and BigDecimal values rely on
 * the Parcel's own null handling.
 */
package com.welvotra.org.work.worker.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * Every property is a mutable var with a default except name, which callers must always pass,
 * though null is accepted; as a data class, equality, hashCode and copy cover all these
 * constructor properties, including both lists.
 */
data class WorkerModel constructor(
    var id: Long? = null,
    var orgId: Long? = null,
    var avatar: String? = null,
    var birth: String? = null,
    var province: Int? = null,
    var city: Int? = null,
    var county: Int? = null,
    var dailyWage: BigDecimal? = null,
    var enterOrExit: Int? = null,
    var genderName: String? = null,
    var homeAddress: String? = null,
    var idCard: String? = null,
    var idCardAddress: String? = null,
    var idCardPhotoBack: String? = null,
    var idCardPhotoFront: String? = null,
    var mobile: String? = null,
    var name: String?,
    var nation: String? = null,
    var overtimePay: BigDecimal? = null,
    var remark: String? = null,
    var sex: Int? = null,
    var workerName: String? = null,
    var workerType: String? = null,
    var tenantWorkerContactList: ArrayList<WorkerContact>? = arrayListOf(),
    var tenantWorkerEmergencyContactList: ArrayList<WorkerEmContact>? = arrayListOf(),
    var provinceName: String? = null,
    var cityName: String? = null,
    var areaName: String? = null,

    var qualificationPhoto: String? = null,
    var firstName: String? = null,
) : Parcelable {

    // Nullable numbers and lists are written with a leading 1/0 presence flag
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var into a local keeps the smart cast to Long valid inside the branch. With
        // id = 42 this writes the int 1 and then the long 42; with null it writes only 0.
        val id = id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        val orgId = orgId
        if (orgId != null) {
            parcel.writeInt(1)
            parcel.writeLong(orgId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(avatar)
        parcel.writeString(birth)
        val province = province
        if (province != null) {
            parcel.writeInt(1)
            parcel.writeInt(province)
        } else {
            parcel.writeInt(0)
        }
        val city = city
        if (city != null) {
            parcel.writeInt(1)
            parcel.writeInt(city)
        } else {
            parcel.writeInt(0)
        }
        val county = county
        if (county != null) {
            parcel.writeInt(1)
            parcel.writeInt(county)
        } else {
            parcel.writeInt(0)
        }
        // writeSerializable handles null as well as a value, so BigDecimal needs no separate flag;
        // createFromParcel casts the result back to BigDecimal?.
        parcel.writeSerializable(dailyWage)
        val enterOrExit = enterOrExit
        if (enterOrExit != null) {
            parcel.writeInt(1)
            parcel.writeInt(enterOrExit)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(genderName)
        parcel.writeString(homeAddress)
        parcel.writeString(idCard)
        parcel.writeString(idCardAddress)
        parcel.writeString(idCardPhotoBack)
        parcel.writeString(idCardPhotoFront)
        parcel.writeString(mobile)
        parcel.writeString(name)
        parcel.writeString(nation)
        parcel.writeSerializable(overtimePay)
        parcel.writeString(remark)
        val sex = sex
        if (sex != null) {
            parcel.writeInt(1)
            parcel.writeInt(sex)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(workerName)
        parcel.writeString(workerType)
        // A list is written as flag 1, then its size, then each element, and a null list writes
        // only 0. For example, two contacts become 1, 2, then both contacts' fields. An empty list
        // writes 1 and 0 and comes back as an empty list, not null.
        val contactList = tenantWorkerContactList
        if (contactList != null) {
            parcel.writeInt(1)
            parcel.writeInt(contactList.size)
            for (contact in contactList) {
                // Each contact writes its own fields, and the reader rebuilds them with
                // WorkerContact.CREATOR, so that class's own write and read must stay in step too.
                contact.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val emergencyContactList = tenantWorkerEmergencyContactList
        if (emergencyContactList != null) {
            parcel.writeInt(1)
            parcel.writeInt(emergencyContactList.size)
            for (contact in emergencyContactList) {
                contact.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(provinceName)
        parcel.writeString(cityName)
        parcel.writeString(areaName)
        parcel.writeString(qualificationPhoto)
        parcel.writeString(firstName)
    }

    /**
     * Zero reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<WorkerModel> {
        override fun createFromParcel(parcel: Parcel): WorkerModel = parcel.run {
            // Named arguments are evaluated in the order written here, which mirrors
            // writeToParcel. For each flagged field, the readInt check decides whether the value
            // that follows is read, so a 0 flag consumes nothing more for that field.
            WorkerModel(
                id = if (readInt() != 0) readLong() else null,
                orgId = if (readInt() != 0) readLong() else null,
                avatar = readString(),
                birth = readString(),
                province = if (readInt() != 0) readInt() else null,
                city = if (readInt() != 0) readInt() else null,
                county = if (readInt() != 0) readInt() else null,
                dailyWage = readSerializable() as BigDecimal?,
                enterOrExit = if (readInt() != 0) readInt() else null,
                genderName = readString(),
                homeAddress = readString(),
                idCard = readString(),
                idCardAddress = readString(),
                idCardPhotoBack = readString(),
                idCardPhotoFront = readString(),
                mobile = readString(),
                name = readString(),
                nation = readString(),
                overtimePay = readSerializable() as BigDecimal?,
                remark = readString(),
                sex = if (readInt() != 0) readInt() else null,
                workerName = readString(),
                workerType = readString(),
                tenantWorkerContactList = if (readInt() != 0) {
                    // This size both presizes the ArrayList and sets how many elements are read.
                    val tempTenantWorkerContactList = readInt()
                    ArrayList<WorkerContact>(tempTenantWorkerContactList).apply {
                        repeat(tempTenantWorkerContactList) {
                            this.add(WorkerContact.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                },
                tenantWorkerEmergencyContactList = if (readInt() != 0) {
                    // Uses the same layout as the contact list, but each element is rebuilt
                    // through WorkerEmContact.CREATOR.
                    val tempTenantWorkerContactList = readInt()
                    ArrayList<WorkerEmContact>(tempTenantWorkerContactList).apply {
                        repeat(tempTenantWorkerContactList) {
                            this.add(WorkerEmContact.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                },
                provinceName = readString(),
                cityName = readString(),
                areaName = readString(),
                qualificationPhoto = readString(),
                firstName = readString(),
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for code that unpacks arrays
         * of this type.
         */
        override fun newArray(size: Int): Array<WorkerModel?> = arrayOfNulls(size)
    }

}
