/*
 * Holds a training course's detail fields and carries them across Android Parcel boundaries.
 * writeToParcel writes the fields in a fixed sequence: each list is preceded by its size, and each
 * nested object writes itself. The Parcel constructor reads them back in that same sequence, and
 * CREATOR sends unparcelling through that constructor.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable

data class CoursePlanDetailTrainCourse(
    var categoryId: Long,
    var categorySubId: Long,
    var createdTime: Long,
    var createdUserId: Long,
    var description: String,
    var id: Long,
    var imgUrl: String,
    var lecturerId: Long,
    var name: String,
    var revision: Int,
    var trainCourseNewsList: List<TrainCourseNews>,
    var trainLecturer: TrainLecturer,
    var trainStaffList: List<TrainStaff>,
    var updatedTime: Long,
    var currentTime:String
): Parcelable {
    /**
     * Reads must mirror writeToParcel exactly; adding or moving a field on one side only makes
     * every later value decode from the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        mutableListOf<TrainCourseNews>().apply {
            // A stored count of 0 gives the empty range 1..0, so the list stays empty; a count of
            // 3 reads three items.
            for (i in 1..parcel.readInt()){
                add(TrainCourseNews.CREATOR.createFromParcel(parcel))
            }
        },
        TrainLecturer.CREATOR.createFromParcel(parcel),
        mutableListOf<TrainStaff>().apply {
            for (i in 1..parcel.readInt()){
                add(TrainStaff.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readLong(),
        parcel.readString()!!
    )

    /**
     * Returning 0 reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(categoryId)
        parcel.writeLong(categorySubId)
        parcel.writeLong(createdTime)
        parcel.writeLong(createdUserId)
        parcel.writeString(description)
        parcel.writeLong(id)
        parcel.writeString(imgUrl)
        parcel.writeLong(lecturerId)
        parcel.writeString(name)
        parcel.writeInt(revision)
        // The size goes first so the reader knows how many items to consume before reaching the
        // lecturer.
        parcel.writeInt(trainCourseNewsList.size)
        for (i in trainCourseNewsList){
            i.writeToParcel(parcel, 0)
        }
        // The lecturer is written inline with no count or marker, so the reader calls
        // TrainLecturer's creator directly.
        trainLecturer.writeToParcel(parcel, 0)
        parcel.writeInt(trainStaffList.size)
        for (i in trainStaffList){
            i.writeToParcel(parcel, 0)
        }
        parcel.writeLong(updatedTime)
        parcel.writeString(currentTime)
    }

    companion object CREATOR : Parcelable.Creator<CoursePlanDetailTrainCourse> {
        override fun createFromParcel(parcel: Parcel): CoursePlanDetailTrainCourse {
            return CoursePlanDetailTrainCourse(parcel)

        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<CoursePlanDetailTrainCourse?> {
            return arrayOfNulls(size)
        }
    }
}
