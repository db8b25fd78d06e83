/*
 * Carries one trainee record as 21 mutable fields and makes it Parcelable so it can be passed
 * through an Android Parcel. writeToParcel writes every field in constructor order, and CREATOR
 * rebuilds the object by reading the fields back in that same order with matching types. Adding,
 * removing or reordering a field means changing both lists together.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * <p> 描述：培训学员实体 </p><br>
 */
data class TrainStaff(
        var amount: Int,
        var commentContent: String,
        var commentScore: Double,
        var commentTime: Long,
        var id: Long,
        var isComment: Int,
        var isTest: Int,
        var status: Int,
        var studyStatus: Int,
        var studyTime: Long,
        var testScore: Float,
        var testStatus: Int,
        var trainId: Long,
        var userId: Long,
        var userName: String,
        var signStatus: Int,
        var signInTime: Long,
        var signOutTime: Long,
        var isUpload: Int,
        var outScore: String,
        var reviewStatus: Int
) : Parcelable {

    /**
     * Returning 0 flags no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents() = 0

    /**
     * Parcels carry no field names, so the order and type of each write must match the reads in
     * createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(amount)
            writeString(commentContent)
            writeDouble(commentScore)
            writeLong(commentTime)
            writeLong(id)
            writeInt(isComment)
            writeInt(isTest)
            writeInt(status)
            writeInt(studyStatus)
            writeLong(studyTime)
            writeFloat(testScore)
            writeInt(testStatus)
            writeLong(trainId)
            writeLong(userId)
            writeString(userName)
            writeInt(signStatus)
            writeLong(signInTime)
            writeLong(signOutTime)
            writeInt(isUpload)
            writeString(outScore)
            writeInt(reviewStatus)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainStaff> = object : Parcelable.Creator<TrainStaff> {
            // Arguments are positional, so each read fills the constructor parameter at the same
            // index. The !! on the three string reads holds for parcels written by writeToParcel,
            // because those fields are non-null.
            override fun createFromParcel(source: Parcel): TrainStaff = TrainStaff(
                    source.readInt(),
                    source.readString()!!,
                    source.readDouble(),
                    source.readLong(),
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readLong(),
                    source.readFloat(),
                    source.readInt(),
                    source.readLong(),
                    source.readLong(),
                    source.readString()!!,
                    source.readInt(),
                    source.readLong(),
                    source.readLong(),
                    source.readInt(),
                    source.readString()!!,
                    source.readInt()
            )

            // Returns a null-filled array of the requested size for the framework to populate.
            override fun newArray(size: Int): Array<TrainStaff?> = arrayOfNulls(size)
        }
    }
}
