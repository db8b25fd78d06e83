/*
 * Holds one step of a training plan's flow as a Parcelable: a nullable name plus status, time and
 * type numbers.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 培训计划流程中的一步：type 对应 EnumTrainFlowType 的编码，status 为 1 表示已完成，time 为完成时间
 */
data class TrainPlanFlowVoList(
    var name: String?,
    var status: Int,
    var time: Long,
    var type: Int
) : Parcelable {

    /**
     * Reads string, int, long, int in exactly the order writeToParcel writes them; a mismatch
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(status)
        parcel.writeLong(time)
        parcel.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<TrainPlanFlowVoList> {
        override fun createFromParcel(parcel: Parcel): TrainPlanFlowVoList {
            return TrainPlanFlowVoList(parcel)
        }

        override fun newArray(size: Int): Array<TrainPlanFlowVoList?> {
            return arrayOfNulls(size)
        }
    }
}
