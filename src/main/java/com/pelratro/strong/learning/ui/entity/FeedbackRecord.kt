/*
 * Holds one submitted feedback record with its audit details, a pass flag and attached files.
 */
package com.pelratro.strong.learning.ui.entity

import java.io.Serializable

/**
 * Java serialization fails at runtime unless every BasicFile in basicFileList is also
 * serializable.
 */
data class FeedbackRecord(
    var planId: Long,
    var status: Int,
    var remark: String,
    var createdUserId: Long,
    var createdTime: Long,
    var type: Int,
    var submitNum: Int,
    var orgName: String,
    var auditName: String,
    var auditTimeval: Long,
    var basicFileList: MutableList<BasicFile>,
    var auditTime: Long?,
    var isPass: Boolean
) : Serializable
