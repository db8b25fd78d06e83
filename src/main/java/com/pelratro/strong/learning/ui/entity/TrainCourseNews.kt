/*
 * Holds one link between a course and a news item, with its status and the nested news object, and
 * makes it Parcelable so Android can pass it between components. The nested news is written into
 * the same parcel rather than kept as a separate one.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable

data class TrainCourseNews(
    var courseId: Long,
    var id: Long,
    var newsId: Long,
    var status: Int,
    var news: CoursePlanDetailNews
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(id)
        parcel.writeLong(newsId)
        parcel.writeInt(status)
        // The news is written inline with no null marker, so createFromParcel must read it last,
        // after the three longs and the int.
        news.writeToParcel(parcel,0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainCourseNews> = object : Parcelable.Creator<TrainCourseNews> {
            override fun createFromParcel(parcel: Parcel): TrainCourseNews {
                return TrainCourseNews(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    CoursePlanDetailNews.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<TrainCourseNews?> {
                return arrayOfNulls<TrainCourseNews?>(size)
            }
        }
    }

}
