/*
 * Carries an id with its list of parent ids across a Parcel. writeToParcel writes the list size,
 * then each parent id, then the id, and Creator reads them back in that same order.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcel
import android.os.Parcelable

/**
 *  注意学习库切换
 */

data class SwitchRepository(
    var parentIds: MutableList<Long>,
    var id: Long,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SwitchRepository> = Creator()
    }

    class Creator : Parcelable.Creator<SwitchRepository> {
        override fun createFromParcel(parcel: Parcel): SwitchRepository {
            var n = parcel.readInt()
            val parentIds = ArrayList<Long>(n)
            // 前 n 个 long 是 parentIds，最后一个是 id
            while (true) {
                val t = parcel.readLong()
                // With parentIds [7, 9] and id 3, the parcel holds 2, 7, 9, 3. Two longs are added
                // to the list, then n is 0, so the third long becomes the id.
                if (n == 0) return SwitchRepository(parentIds, t)
                parentIds.add(t)
                n--
            }
        }
        override fun newArray(size: Int): Array<SwitchRepository?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // 先写数量，再逐个写 parentIds，最后写 id
            writeInt(parentIds.size)
            parentIds.forEach { writeLong(it) }
            writeLong(id)
        }
    }
}
