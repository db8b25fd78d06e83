/*
 * Holds a lecturer's introduction, education, image URL, name and title as nullable strings. It is
 * Parcelable, so instances can be put into intents and bundles.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 讲师信息
 */
data class TrainLecturer(
    var briefIntroduction: String?,
    var education: String?,
    var imgUrl: String?,
    var name: String?,
    var title: String?
) : Parcelable {

    /**
     * Reads the five strings in the same order writeToParcel writes them; changing the order on
     * one side swaps fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(briefIntroduction)
        parcel.writeString(education)
        parcel.writeString(imgUrl)
        parcel.writeString(name)
        parcel.writeString(title)
    }

    /**
     * The companion is named CREATOR, which Parcelable requires to rebuild instances from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<TrainLecturer> {
        override fun createFromParcel(parcel: Parcel): TrainLecturer {
            return TrainLecturer(parcel)
        }

        override fun newArray(size: Int): Array<TrainLecturer?> {
            return arrayOfNulls(size)
        }
    }
}
