package com.pelratro.strong.learning.ui.entity

/**
 * One job-transfer record; every field is required and non-null. afterPostStatus is an Int but
 * beforePostStatus is a String, so comparing them needs a conversion first.
 */
data class PostChangeRecord(
    // 执行调岗操作后的机构id
    var afterOrgId: String,
    // 执行调岗操作后的机构名称
    var afterOrgName: String,
    // 执行调岗操作后的岗位id
    var afterPostId: String,
    // 执行调岗操作后的岗位名称
    var afterPostName: String,
    // 执行调岗操作后的岗位状态
    var afterPostStatus: Int,
    // 执行调岗操作后的岗位状态名称
    var afterPostStatusName: String,
    // 执行调岗操作前的机构id
    var beforeOrgId: String,
    // 执行调岗操作前的机构名称
    var beforeOrgName: String,
    // 执行调岗操作前的岗位id
    var beforePostId: String,
    // 执行调岗操作前的岗位名称
    var beforePostName: String,
    // 执行调岗操作前的岗位状态
    var beforePostStatus: String,
    // 执行调岗操作前的岗位状态名称
    var beforePostStatusName: String,
    // 执行调岗的时间
    var changeTime: String,
    // 调岗记录id
    var id: String,
    // 执行调岗的用户id
    var userInfoId: String
)
