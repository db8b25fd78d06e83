/*
 * Holds the details of one course training plan and makes them Parcelable so they can be passed
 * between Android components. writeToParcel and the Parcel constructor must touch every field in
 * exactly the same order and with the same types, because a Parcel carries no field names.
 * Nullable nested objects get an int marker first, 1 followed by the object or 0 alone. Non-null
 * nested objects are written directly, and the flow list is written as its size followed by its
 * items.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable

/***
 *
 * 描述：课程培训详情的实体类
 *
 * */
data class CoursePlanDetail(

    var beginTime: String,
    var categoryId: Long,
    var categorySubId: Long,
    var commentCount: Int,
    var courseId: Long,
    var imgUrl: String?,
    var createdTime: Long,
    var createdUserId: Long,
    var endTime: String,
    var examId: Long,
    var examPlan: ExamPlan?,
    var id: Long,
    var isComment: Int,
    var isTest: Int,
    var name: String,
    var newsAmount: Int,
    var staffAmount: Int,
    var staffCompleteCount: Int,

    //课程详情
    var trainCourse: CoursePlanDetailTrainCourse?,

    var trainStaff: TrainStaff,
    var type: Int,
    var updatedTime: Long,
    var isSign: Int,
    var signType: Int,
    var signTime: String,
    var siteId: Long,
    var remainBeginTime: Long,
    var siteAddress: String,
    var cmsSite: CmsSite,
    var trainPlanFlowVoList: MutableList<TrainPlanFlowVoList>,

    var currentTime: String,
    var signDelayTime: String

) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them. A field added or moved in one
     * place but not the other shifts every later read. For example, if examPlan's marker reads 0,
     * nothing else is consumed for it and the next readLong is id. imgUrl is the only string read
     * without !!, matching its nullable type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt().takeIf { it != 0 }?.let { ExamPlan.CREATOR.createFromParcel(parcel) },
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { CoursePlanDetailTrainCourse.CREATOR.createFromParcel(parcel) },
        TrainStaff.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        CmsSite.CREATOR.createFromParcel(parcel),
        // size first, then each item without a presence marker
        MutableList(parcel.readInt()) { TrainPlanFlowVoList.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * None of the written fields carry file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(beginTime)
        parcel.writeLong(categoryId)
        parcel.writeLong(categorySubId)
        parcel.writeInt(commentCount)
        parcel.writeLong(courseId)
        parcel.writeString(imgUrl)
        parcel.writeLong(createdTime)
        parcel.writeLong(createdUserId)
        parcel.writeString(endTime)
        parcel.writeLong(examId)
        // The local copy lets Kotlin smart-cast the mutable property to non-null. The marker then
        // tells the reader whether a nested block follows.
        val examPlan = examPlan
        if (examPlan != null) {
            parcel.writeInt(1)
            examPlan.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(id)
        parcel.writeInt(isComment)
        parcel.writeInt(isTest)
        parcel.writeString(name)
        parcel.writeInt(newsAmount)
        parcel.writeInt(staffAmount)
        parcel.writeInt(staffCompleteCount)
        // Uses the same 1/0 marker scheme as examPlan, and the constructor checks it before
        // calling CoursePlanDetailTrainCourse.CREATOR.
        val trainCourse = trainCourse
        if (trainCourse != null) {
            parcel.writeInt(1)
            trainCourse.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // trainStaff, and later cmsSite, are non-null, so they are written with no marker and
        // always read back unconditionally.
        trainStaff.writeToParcel(parcel, 0)
        parcel.writeInt(type)
        parcel.writeLong(updatedTime)
        parcel.writeInt(isSign)
        parcel.writeInt(signType)
        parcel.writeString(signTime)
        parcel.writeLong(siteId)
        parcel.writeLong(remainBeginTime)
        parcel.writeString(siteAddress)
        cmsSite.writeToParcel(parcel, 0)
        // The count comes first so the constructor can size MutableList before reading items. For
        // instance, 3 flows write the int 3 and then three item blocks, while an empty list writes
        // only 0.
        parcel.writeInt(trainPlanFlowVoList.size)
        for (item in trainPlanFlowVoList) {
            item.writeToParcel(parcel, 0)
        }
        parcel.writeString(currentTime)
        parcel.writeString(signDelayTime)
    }

    /**
     * Android finds this object through the CREATOR name to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CoursePlanDetail> {
        override fun createFromParcel(parcel: Parcel): CoursePlanDetail {
            return CoursePlanDetail(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<CoursePlanDetail?> {
            return arrayOfNulls(size)
        }
    }
}
