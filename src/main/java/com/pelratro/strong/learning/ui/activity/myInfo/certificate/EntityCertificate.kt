/*
 * Holds one certificate record and makes it Parcelable. writeToParcel writes every field in
 * declaration order, and the Parcel constructor reads them back in exactly that order. The file
 * list is written as a presence flag, then a count, then each BasicFile's own parceled form. The
 * CREATOR companion turns a Parcel back into an instance.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import android.os.Parcel
import android.os.Parcelable
import com.pelratro.strong.learning.ui.entity.BasicFile

data class EntityCertificate(
    var certificateCode: String?,
    var certificateEndTime: String?,
    var certificateLevelId: Long,
    var certificateLevelName: String?,
    var certificateList: List<BasicFile>?,
    var certificateName: String?,
    var certificateNameId: Long,
    var certificateOrg: String?,
    var certificateStartTime: String?,
    var certificateTypeId: Long,
    var certificateTypeName: String?,
    var id: Long,
    var lastReviewTime: String?,
    var nextReviewTime: String?,
    var reviewTime: String?,
    var userInfoId: Long,
    var userName: String?,
    var userOrgName: String?
) : Parcelable {
    /**
     * The reads must match writeToParcel in order and type; if one side changes without the other,
     * every later field is read misaligned.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            // presence flag, then the size and each entry
            if (parcel.readInt() != 0) {
                // A size of 0 yields an empty list, not null.
                val size = parcel.readInt()
                val list = ArrayList<BasicFile>(size)
                for (index in 0 until size) {
                    // Reflection finds BasicFile's static CREATOR field; if it is missing,
                    // getField throws NoSuchFieldException.
                    list.add((BasicFile::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as BasicFile)
                }
                list
            } else {
                null
            },
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(certificateCode)
        parcel.writeString(certificateEndTime)
        parcel.writeLong(certificateLevelId)
        parcel.writeString(certificateLevelName)
        // The local copy of the mutable property lets the null check smart-cast.
        val list = certificateList
        if (list != null) {
            // For two files, this writes 1, 2 and then both entries. For null, it writes only 0
            // and no size.
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (file in list) {
                // Each entry is written with flags 0, and BasicFile's creator must read back the
                // same layout.
                file.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(certificateName)
        parcel.writeLong(certificateNameId)
        parcel.writeString(certificateOrg)
        parcel.writeString(certificateStartTime)
        parcel.writeLong(certificateTypeId)
        parcel.writeString(certificateTypeName)
        parcel.writeLong(id)
        parcel.writeString(lastReviewTime)
        parcel.writeString(nextReviewTime)
        parcel.writeString(reviewTime)
        parcel.writeLong(userInfoId)
        parcel.writeString(userName)
        parcel.writeString(userOrgName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR yields a static CREATOR field on EntityCertificate, where
     * Parcelable lookup expects it.
     */
    companion object CREATOR : Parcelable.Creator<EntityCertificate> {
        override fun createFromParcel(parcel: Parcel): EntityCertificate {
            return EntityCertificate(parcel)
        }

        override fun newArray(size: Int): Array<EntityCertificate?> {
            return arrayOfNulls(size)
        }
    }
}
