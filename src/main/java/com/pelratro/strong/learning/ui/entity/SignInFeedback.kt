/*
 * basicFileList is non-null, so pass an empty list when there are no files.
 */
package com.pelratro.strong.learning.ui.entity

data class SignInFeedback (
    var planId: Long,
    var userId: Long,
    var remark: String,
    var type: Int,
    var basicFileList: List<BasicFileList>
)
