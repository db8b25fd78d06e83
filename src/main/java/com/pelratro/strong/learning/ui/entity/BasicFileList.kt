/*
 * A Serializable pair of a file's stored name and its original name.
 */
package com.pelratro.strong.learning.ui.entity

import java.io.Serializable

data class BasicFileList(
    var fileName: String,//文件路径
    var fileOriginName: String//文件名称
):Serializable
