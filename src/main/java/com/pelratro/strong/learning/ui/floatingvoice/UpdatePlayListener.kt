/*
 * Callbacks for reporting elapsed play time and which list item is current.
 */
package com.pelratro.strong.learning.ui.floatingvoice

interface UpdatePlayListener {
    //更新进度（主要是正在播放的时间）
    fun updatePlayProgress(playTime:String)
    //更新播放状态
    fun updatePlayState(position:Int)
}
