package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/**
 * 新闻视频播放器
 */
class NewsJzvdStd : JzvdStd {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
