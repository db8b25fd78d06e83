/*
 * Holds one channel record that can pass through a Parcel. The short constructor builds rows that
 * carry only showType and spanCount, and zero or empty values fill the rest. createFromParcel
 * reads the fields in the same order and with the same types that writeToParcel writes them. A
 * field added to one side must go into the other at the same place, or every value read after it
 * shifts.
 */
package com.pelratro.strong.learning.ui.activity.channel

import android.os.Parcel
import android.os.Parcelable

data class ChannelEntity(var showType:Int,var spanCount:Int,var id: Long,
                         var name: String,
                         val status: Int,
                         var isFixed:Int,
                         var mainId:Long,
                         var sorted:Int,
                         var isRecommend:Int):Parcelable {


    constructor(showType:Int,spanCount:Int):this(showType,spanCount,0L,"",0,0,0L,0,0){}

    companion object CREATOR : Parcelable.Creator<ChannelEntity> {
        override fun createFromParcel(parcel: Parcel): ChannelEntity {
            // Argument order must match writeToParcel exactly; the !! holds for parcels written
            // here because name is non-null.
            return ChannelEntity(parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readString()!!,
                    parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ChannelEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(showType)
        parcel.writeInt(spanCount)
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeInt(status)
        parcel.writeInt(isFixed)
        parcel.writeLong(mainId)
        parcel.writeInt(sorted)
        parcel.writeInt(isRecommend)
    }
}
