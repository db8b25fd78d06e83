/*
 * Binds to the playback service, stores its binder in MyApplication.musicControl and, once
 * connected, starts playing the entity given to the constructor. Both helpers do nothing while
 * musicControl is null, and both treat entries with the same voiceUrl as one track.
 */
package com.pelratro.strong.learning.ui.floatingvoice

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.ui.entity.VoiceEntity

/**
 * 播放服务连接
 */
class FloatingServiceConnection(var voiceEntity: VoiceEntity) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        MyApplication.musicControl = service as PlayService.MusicBinder
        addVoicObject(voiceEntity)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        MyApplication.musicControl = null
    }

    /**
     * 立即播放
     */
    fun addVoicObject(data: VoiceEntity) {
        val control = MyApplication.musicControl ?: return
        val list = control.playList
        // An entry already in the play list is reused; a new one is added through addVoice, and
        // its index is taken as the last position of the list.
        var index = list.indexOfFirst { it.voiceUrl == data.voiceUrl }
        if (index < 0) {
            control.addVoice(data)
            index = list.size - 1
        }
        for (entity in list) {
            // Clearing every isPlay flag first leaves one entry marked, the one passed to
            // playClick.
            entity.isPlay = false
        }
        list[index].isPlay = true
        control.playClick(index)
    }

    /**
     * 添加到播放列表
     */
    fun addVoicUrl(data: VoiceEntity) {
        val control = MyApplication.musicControl ?: return
        if (control.playList.none { it.voiceUrl == data.voiceUrl }) {
            control.addVoice(data)
        }
    }
}
