package com.pelratro.strong.learning.ui.floatingvoice

/**
 * 添加一个事件监听器
 */
interface MagnetViewListener {

    /**
     * 点击
     */
    fun onClick(magnetView: FloatingMagnetView) {

    }

    /**
     * 移除
     */
    fun onRemove(magnetView: FloatingMagnetView) {

    }
}
