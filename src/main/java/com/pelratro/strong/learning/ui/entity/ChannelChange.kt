/*
 * Records one list change, made of a type code, three positions and an optional channel, and
 * flattens it into a Parcel for passing between Android components. Writing and reading must keep
 * one order: four ints, then a presence flag, then the channel's own fields.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable
import com.pelratro.strong.learning.ui.activity.channel.ChannelEntity

data class ChannelChange constructor(
    var type: Int,
    var position: Int = 0,
    var fromPosition: Int = 0,
    var toPosition: Int = 0,
    var channel:ChannelEntity?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(position)
        parcel.writeInt(fromPosition)
        parcel.writeInt(toPosition)
        // a leading flag marks whether a channel follows
        if (channel != null) {
            parcel.writeInt(1)
            channel!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<ChannelChange> {
        override fun createFromParcel(parcel: Parcel): ChannelChange {
            // Kotlin evaluates arguments left to right, so the reads follow the write order, and a
            // nonzero flag restores the channel.
            return ChannelChange(
                parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), when (parcel.readInt() != 0) {
                    true -> ChannelEntity.CREATOR.createFromParcel(parcel)
                    false -> null
                }

            )
        }

        override fun newArray(size: Int): Array<ChannelChange?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }


}
