/*
 * Carries one news entry of a course plan and packs it into an Android Parcel by hand.
 * writeToParcel and createFromParcel must handle the fields in the same order, or values land in
 * the wrong properties.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable

data class CoursePlanDetailNews(
    var voiceUrl: String,
    var newsUrl: String,
    //1 文字链接  2图文（文章） 3 视频
    var newsType: Int,
    //1 无图 2 单张 3 多张
    var style: Int,
    var title: String,
    var intro: String,
    //图片
    var coverUrls: MutableList<String>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(voiceUrl)
        parcel.writeString(newsUrl)
        parcel.writeInt(newsType)
        parcel.writeInt(style)
        parcel.writeString(title)
        parcel.writeString(intro)
        // A null coverUrls list is written as null and comes back null from createStringArrayList.
        parcel.writeStringList(coverUrls)
    }

    companion object CREATOR : Parcelable.Creator<CoursePlanDetailNews> {
        override fun createFromParcel(source: Parcel): CoursePlanDetailNews {
            return CoursePlanDetailNews(
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<CoursePlanDetailNews?> {
            // The array starts with every slot null, for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
