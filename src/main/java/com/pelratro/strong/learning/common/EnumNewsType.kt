/*
 * Pairs each news content type's integer code with its Chinese display label, and the I-prefixed
 * names hold the codes.
 */
package com.pelratro.strong.learning.common

/**
 * 0 图文格式 1 视频 2 文件
 */
interface EnumNewsType {
    companion object {
        var IPictureText=0
        const val PictureText = "基本图文格式"
        var IVideo=1
        const val Video = "视频"
        var IFile=2
        const val File = "文件"
    }
}
