/*
 * Holds an id, a remark string and a list of BasicFileList entries.
 */
package com.pelratro.strong.learning.ui.entity

data class StartExam(
    var id: Long,
    var fieldRemark: String,
    var basicFileList: List<BasicFileList>
)
