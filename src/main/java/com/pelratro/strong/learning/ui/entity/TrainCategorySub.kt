package com.pelratro.strong.learning.ui.entity

/**
 * 视频选定大类后的小分类
 */
data class TrainCategorySub(
    var categoryId: Long,
    var createdTime: Long,
    var createdUserId: Long,
    var id: Long,
    var name: String,
    var updatedTime: Long,
) {
    // 是否选中
    @Transient
    var checkItem: Boolean = false
}
