package com.pelratro.strong.learning.ui.floatingvoice

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 播放列表弹框监听
 */
interface BottomVoiceDialogListener {

    /*** 点击播放列表条目 */
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)

    /*** 删除播放列表条目 */
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
