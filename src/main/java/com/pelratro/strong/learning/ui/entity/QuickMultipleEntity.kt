/*
 * Item for a multi-type list adapter whose view type is read live from the mutable type property.
 */
package com.pelratro.strong.learning.ui.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class QuickMultipleEntity(var context: String = "thiad测试fasdsfad", var type: Int):MultiItemEntity{
    override val itemType: Int
        get() = type

    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var isVideo:Boolean = false
    var videoUrl = "http://videos.example/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4"
}
