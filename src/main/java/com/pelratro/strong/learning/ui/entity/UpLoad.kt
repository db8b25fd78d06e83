package com.pelratro.strong.learning.ui.entity

/**
 *功能：正式培训下上传
 */
data class UpLoad(
    var id: Long,
    var basicFileList: List<BasicFileList>,
    var uploadRemark: String,
    var trainId: Long
)
