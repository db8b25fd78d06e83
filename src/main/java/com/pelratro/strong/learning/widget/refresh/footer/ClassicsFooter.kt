package com.pelratro.strong.learning.widget.refresh.footer

import android.content.Context
import android.util.AttributeSet

/**
 * 列表加载更多底部
 */
class ClassicsFooter(context: Context, attrs: AttributeSet?) :
    com.scwang.smart.refresh.footer.ClassicsFooter(context, attrs) {

    init {
        mTextPulling = "上拉加载更多"
        mTextRelease = "释放立即加载"
        mTextLoading = "正在加载..."
        mTextRefreshing = "正在刷新..."
        mTextFinish = "加载完成"
        mTextFailed = "加载失败"
        mTextNothing = "没有更多了"
        mTitleText.text = mTextPulling
    }
}
