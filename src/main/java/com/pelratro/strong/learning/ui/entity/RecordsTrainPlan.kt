/*
 * Train plan row for a multi-type list. The list adapter reads itemType, which simply returns
 * viewType, to choose each row's layout.
 */
package com.pelratro.strong.learning.ui.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class RecordsTrainPlan(
    var id:       Long,
    var name:      String?,
    var newsAmount: Int,
    var commentCount:Int,
    var imgUrl:    String?,
    var type:      Int
) : MultiItemEntity {

    /**
     * Fields marked transient are skipped by serializers that honor it; lableType is still
     * serialized.
     */
    @Transient
    var hasMore:Boolean=false

    var lableType:Int=0

    @Transient
    var state:Int   = 0
    @Transient
    var viewType:Int  = 0

    @Transient
    var title:String = ""

    override val itemType: Int
        get()= viewType
}
