/*
 * Carries an exam plan's settings and timing between Android components by flattening every field
 * into a Parcel and rebuilding it from one. writeToParcel and Creator.createFromParcel must use
 * the same field order and the same types, because a Parcel is read in sequence with no field
 * names. The framework looks up the CREATOR field to unparcel the plan.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable

data class ExamPlan(
    var pattern: Int,
    var examCount: Int,
    var isSignIn: Int,
    var basicCategoryId: Long,
    var createdTime: Long,
    var createdUserId: Long,
    var endedTime: Long,
    var examContent: String,
    var id: Long,
    var passScore: Double,
    var score: Double,
    var startedTime: Long,
    var title: String,
    var train: Boolean,
    var updatedTime: Long,
    var period: Long,
    var useExamCount: Int,
    var status: Int,
    var signInType: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pattern)
        parcel.writeInt(examCount)
        parcel.writeInt(isSignIn)
        parcel.writeLong(basicCategoryId)
        parcel.writeLong(createdTime)
        parcel.writeLong(createdUserId)
        parcel.writeLong(endedTime)
        parcel.writeString(examContent)
        parcel.writeLong(id)
        parcel.writeDouble(passScore)
        parcel.writeDouble(score)
        parcel.writeLong(startedTime)
        parcel.writeString(title)
        // The Boolean is written as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (train) 1 else 0)
        parcel.writeLong(updatedTime)
        parcel.writeLong(period)
        parcel.writeInt(useExamCount)
        parcel.writeInt(status)
        parcel.writeInt(signInType)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ExamPlan> {
        // Reads the fields in the same order writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): ExamPlan {
            return ExamPlan(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * The framework uses this to allocate typed arrays, and every entry starts as null.
         */
        override fun newArray(size: Int): Array<ExamPlan?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable lookup needs in place of a
         * companion getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ExamPlan> = Creator()
    }
}
