/*
 * Holds a site's name, coordinates, distance and address, and flattens them into a Parcel for
 * passing between Android components. The fields are written and read in the same order: name,
 * longitude, latitude, distance, address.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable

data class CmsSite(
    var name: String,
    /** x坐标 **/
    var longitude: Double,
    /** y坐标 **/
    var latitude:Double,
    /** 站点的距离 **/
    var distance:Double,
    /** 站点地址 **/
    var siteAddress:String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
        parcel.writeDouble(distance)
        parcel.writeString(siteAddress)
    }

    class Creator : Parcelable.Creator<CmsSite> {
        override fun createFromParcel(parcel: Parcel): CmsSite {
            // The !! throws a NullPointerException if the parcel yields a null string, because
            // both String fields are non-null.
            return CmsSite(
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<CmsSite?> =arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }


}
