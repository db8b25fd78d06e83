/*
 * Pairs each news cover layout, from no picture to multiple pictures, with an integer code from 0
 * to 4 and a Chinese label.
 */
package com.pelratro.strong.learning.common

interface EnumNewsStyle {

    /*
    * 无图片封面格式 右侧布局格式 左侧布局格式 下图布局格式 多图布局格式
    * */

    companion object {
        var INoPicture=0
        const val NoPicture = "无图片封面格式"

        var IRightPicture=1
        const val RightPicture = "右侧布局格式"

        var ILeftPicture=2
        const val LeftPicture = "左侧布局格式"

        var IBottomPicture=3
        const val BottomPicture = "下图布局格式"

        var IMorePicture=4
        const val MorePicture = "多图布局格式"
    }
}
