/*
 * Describes the audio player that the floating controls drive: a mutable VoiceEntity list,
 * playback by index, pause, continue, seek and progress callbacks. Only playList, setPlayList,
 * nowPlayVoice, isPlaying and getTotalTime must be implemented; every other method defaults to
 * doing nothing.
 */
package com.pelratro.strong.learning.ui.floatingvoice

import com.pelratro.strong.learning.ui.entity.VoiceEntity

interface PlayInterface {

    val playList:MutableList<VoiceEntity>

    /**
     * 设置播放列表
     */
    fun setPlayList(data:MutableList<VoiceEntity>)

    /**
     * 播放指定位置的音频
     */
    fun play(position:Int){}

    /**
     * 播放继续 注意是播放继续
     */
    fun playContiue(){}

    /**
     * 暂停播放
     */
    fun pause(){}

    /**
     * 跳转指定位置
     */
    fun setProgress(progress:Int){}


    /**
     * 正在播放的
     */
    fun nowPlayVoice():VoiceEntity?

    /**
     * 播放进度监听
     */
    fun setUpdatePlayListener(listener:UpdatePlayListener){}


    /**
     * 是否处于播放中
     */
    fun isPlaying():Boolean

    /**
     * 音频总时间
     */
    fun getTotalTime():String

    /**
     * 添加
     */
    fun addVoice(data:VoiceEntity){}

    /**
     * 播放点击
     */
    fun playClick(position:Int){}
    /**
     * 删除数据
     */
    fun removePosition(position:Int){}

}
