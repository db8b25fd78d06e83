package com.pelratro.strong.learning.ui.floatingvoice

/**
 *    desc   : Floatingview监听
 */
interface FloatingViewListener {

    /*** 播放列表 */
    fun showPlayList()

    /*** 播放暂停  */
    fun playPause(){}

    /*** 播放继续  */
    fun playContiue(){}

    /*** 关闭 */
    fun closeFloating(){}

    /*** 设置暂停开始图标 */
fun setStartIv(rid:Int){}
}
