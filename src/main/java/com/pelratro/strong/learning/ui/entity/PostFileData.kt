package com.pelratro.strong.learning.ui.entity

/**
 * 附件数据
 */
data class PostFileData(
        var type: Int,  // 类型
        var fileUrl: String,  // 附件url
        var fileName: String = "",  // 附件名称
        var fileOriginName: String = "" // 原始附件名称
)
