package com.pelratro.strong.learning.ui.entity

/**
 * 视频大分类
 */
data class TrainCategory(
    var createdTime: Long,
    var createdUserId: Long,
    var createdUserInfo: UserInfo,
    var description: String,
    var id: Long,
    var name: String,
    var updatedTime: Long,
    var updatedUserId: Long,
    var updatedUserInfo: UserInfo
) {
    // 是否选中
    @Transient
    var checkItem: Boolean = false
}
