/*
 * Keeps a playlist of VoiceEntity items and drives one MediaPlayer over it, exposed to bound
 * clients through MusicBinder, which forwards most calls to the service's private methods.
 * Playback goes through playPlayer: it resets the player, reports the item through logBatch and an
 * event, and starts sound only once async preparation finishes and the openVoice setting is true.
 * The completion listener set in onCreate advances to the next item when isAutoplay is on. A Timer
 * started by updateTime pushes elapsed time to FloatingView each second. currentPosition,
 * nowIsPlay and the isPlay flags on list items are shared state that play, pause and
 * removePosition keep in step.
 */
package com.pelratro.strong.learning.ui.floatingvoice

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import android.util.Log

import com.google.gson.Gson
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.ui.entity.Action
import com.pelratro.strong.learning.ui.entity.Extra
import com.pelratro.strong.learning.ui.entity.LogBatch
import com.pelratro.strong.learning.ui.entity.RemoveVoice
import com.pelratro.strong.learning.ui.entity.ShopVoice
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.MessageDigestUtils
import com.pelratro.strong.learning.utils.TimeUtil

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlayService : Service() {
    /**
     * Items in play order; currentPosition indexes into it, and removePosition keeps the two
     * aligned.
     */
    val mList: MutableList<VoiceEntity> = ArrayList() //播放的list
    var currentPosition = 0
    var nowIsPlay = false//当前是否正在播放音频
    /**
     * Repeating ticker from updateTime; cancelled by pause, before a new start in onPrepared, when
     * elapsed time reaches the total, and in onDestroy.
     */
    var timer: Timer? = null

    override fun onBind(intent: Intent?): IBinder? {
        // Each bind gets a new binder object, but every binder works on this same service's state.
        return MusicBinder()
    }

    var mediaPlayer: MediaPlayer? = null

    /**
     * Single listener told which index became current after auto-advance or removal; set through
     * the binder.
     */
    var mListener: UpdatePlayListener? = null

    /**
     * Formatted duration of the current track, set only when playback actually starts in
     * onPrepared; it stays empty until then.
     */
    var mTotalTime: String = ""

    /**
     * When false, completion stops playback instead of moving to the next item.
     */
    var isAutoplay = true

    var gson = Gson()

    override fun onCreate() {
        super.onCreate()
        mediaPlayer = MediaPlayer()
        // With autoplay on and a next item available, start it and move the isPlay flag to it;
        // otherwise mark playback stopped, post ShopVoice and switch the floating button to its
        // idle state.
        mediaPlayer?.setOnCompletionListener(MediaPlayer.OnCompletionListener { //播放列表中有音频自动播放
            try {
                if (isAutoplay) {
                    if (currentPosition < mList.size - 1) {
                        play(currentPosition + 1)
                        // play has already set currentPosition to the new index, so
                        // currentPosition - 1 is the item that just finished.
                        mList[currentPosition - 1].isPlay = false
                        mList[currentPosition].isPlay = true
                        mListener?.updatePlayState(currentPosition)
                        mList[currentPosition].voiceName?.let {
                            FloatingView.get().setContent(it)
                        }
                    } else {
                        nowIsPlay = false
                        EventBusUtils.sendEvent(ShopVoice())
                        FloatingView.get().setStartIv(false)
                    }
                } else {
                    EventBusUtils.sendEvent(ShopVoice())
                    nowIsPlay = false
                    FloatingView.get().setStartIv(false)
                }
            } catch (e: Exception) {
                // Errors in this callback are logged and swallowed so they do not escape the
                // player callback.
                Log.e(
                    "PlayService",
                    "播放完成回调处理报错" + e.message
                )
            }
        })
    }

    override fun onDestroy() {
        // The ticker is cancelled before the player is released, because its task reads
        // mediaPlayer.
        timer?.cancel()
        mediaPlayer?.release()
        super.onDestroy()
    }

    /**
     * After a 100 ms delay and then every second, hops to the main thread and shows elapsed time
     * via calculateTime; for example 65 000 ms becomes 65 s and then "01:05".
     */
    private fun updateTime() {
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                GlobalScope.launch(Dispatchers.Main) {
                    if (mediaPlayer!!.currentPosition > 0) {
                        FloatingView.get()
                            .setplayTime(calculateTime(mediaPlayer!!.currentPosition / 1000))
                    }
                    // The ticker stops once the elapsed text equals the stored total, which can
                    // only match after onPrepared has set mTotalTime.
                    if (calculateTime(mediaPlayer!!.currentPosition / 1000) == getTotalTime()) {
                        if (timer != null) {
                            timer?.cancel()
                        }
                    }
                }
            }
        }, 100, 1000)
    }

    /**
     * Client-facing handle: setProgress does nothing, nowPlayVoice reads service state directly,
     * and every other member forwards to the matching service method.
     */
    inner class MusicBinder : Binder(), PlayInterface {
        override fun play(position: Int) {
            this@PlayService.play(position)
        }

        override fun playContiue() {
            this@PlayService.playContiue()
        }

        override fun pause() {
            this@PlayService.pause()
        }

        override fun isPlaying(): Boolean {
            return this@PlayService.isPlaying()
        }

        override fun setProgress(progress: Int) {

        }

        override val playList: MutableList<VoiceEntity>
            get() = this@PlayService.mList

        override fun setPlayList(data: MutableList<VoiceEntity>) {
            this@PlayService.setPlayList(data)
        }

        override fun removePosition(position: Int) {
            this@PlayService.removePosition(position)
        }

        override fun setUpdatePlayListener(listener: UpdatePlayListener) {
            this@PlayService.setUpdatePlayListener(listener)
        }

        override fun getTotalTime(): String {
            return this@PlayService.getTotalTime()
        }

        override fun playClick(position: Int) {
            this@PlayService.playClick(position)
        }

        override fun addVoice(data: VoiceEntity) {
            this@PlayService.addVoice(data)
        }

        override fun nowPlayVoice(): VoiceEntity? {
            // Returns null unless playback is marked active; an index past the list end falls back
            // to the first item.
            return if (mediaPlayer != null && nowIsPlay) {
                if (currentPosition < mList.size) {
                    mList[currentPosition]
                } else {
                    mList[0]
                }
            } else {
                null
            }
        }
    }

    //立即播放
    private fun playClick(position: Int) {
        // Immediate play restarts even when position is already the current index.
        playPlayer(position, false)
    }

    //顺序播放
    private fun play(position: Int) {
        // Sequential play skips a request for the already current index, except on the very first
        // call.
        playPlayer(position, true)
    }

    private fun addVoice(data: VoiceEntity) {
        mList.add(data)
    }

    /**
     * Cleared by the first sequential play; until then a sequential request for the current index
     * is still honoured.
     */
    var frist = true

    private fun playPlayer(position: Int, sequential: Boolean) {
        // Out-of-range or empty requests do nothing, and leave nowIsPlay as it was.
        if (mList.isEmpty() || position >= mList.size) {
            return
        }
        nowIsPlay = true
        if (sequential) {
            // Example: with frist false and currentPosition 2, play(2) returns here, after
            // nowIsPlay has already been set true.
            if (!frist && position == currentPosition)
                return
            frist = false
        }
        currentPosition = position
        // MediaPlayer accepts a new data source only from the idle state, which reset returns it
        // to.
        mediaPlayer!!.reset()
        try {
            //上报播放库
            logBatch(mList[position])
            EventBusUtils.sendEvent(mList[position])
            val path = mList[position].voiceUrl
            mediaPlayer!!.setDataSource(path)
            mediaPlayer!!.prepareAsync()
            // Start, timer restart and total time happen only here, and only when the openVoice
            // setting is true; otherwise the item stays prepared but silent.
            mediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer?) {
                    logEE("开始播放" + KVUtils.getData("openVoice", false))
                    if (KVUtils.getData("openVoice", false)) {
                        mp!!.start()
                        // Any earlier ticker is cancelled so only one updates the floating view.
                        timer?.cancel()
                        updateTime()
                        this@PlayService.mTotalTime = TimeUtil.formatTime(mediaPlayer!!.duration.toLong())
                        FloatingView.get().setStartIv(true)
                    }
                }

            })
            // voiceTime is multiplied by 1000 before formatTime; a null voiceTime throws and is
            // caught below, after preparation has already been requested.
            FloatingView.get().setplaytotalTime("/" + TimeUtil.formatTime(1000 * mList[position].voiceTime!!))
            FloatingView.get().setplayTime("00:00")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //继续播放
    private fun playContiue() {
        // Resumes the existing track without resetting it, reporting the item again only when the
        // index is in range.
        nowIsPlay = true
        if (currentPosition < mList.size) {
            EventBusUtils.sendEvent(mList[currentPosition])
            //上报播放库
            logBatch(mList[currentPosition])
        }
        mediaPlayer!!.start()
        // Restarts the elapsed-time ticker that pause cancelled.
        updateTime()
    }

    //设置进度
    private fun setProgress(msec: Int) {
        // Moves to the sync frame closest to msec milliseconds.
        mediaPlayer!!.seekTo(msec.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
    }

    private fun pause() {
        // Marks playback stopped, posts ShopVoice and stops the ticker so the shown time freezes.
        nowIsPlay = false
        EventBusUtils.sendEvent(ShopVoice())
        mediaPlayer!!.pause()
        if (timer != null) {
            timer?.cancel()
        }
        Log.e("duration", "" + mediaPlayer!!.duration)
        Log.e("currentPosition", "" + mediaPlayer!!.currentPosition)
    }

    //获取总时长
    internal fun getTotalTime() = mTotalTime


    private fun setPlayList(data: MutableList<VoiceEntity>) {
        // Contents are replaced in place, so the list object the binder exposes as playList stays
        // the same instance.
        mList.clear()
        mList.addAll(data)
    }

    private fun removePosition(position: Int) {
        // The RemoveVoice event is posted only for an index inside the list.
        if (position < mList.size) {
            //删除推荐语音
            EventBusUtils.sendEvent(RemoveVoice(mList[position]))
        }
        // Removing the current item plays whatever slides into its index, or index 0 if it was
        // last; example: three items, current 2, remove 2 leaves size 2, not above 2, so playback
        // wraps to 0.
        if (position == currentPosition) {
            pause()
            //删除单个音频的情况
            mList.removeAt(position)
            for (mPlay in mList) {
                mPlay.isPlay = false
            }
            // pause has just cleared nowIsPlay, so this holds whenever items remain.
            if (mList.isNotEmpty() && !nowIsPlay) {
                //播放下一首
                if (mList.size > position) {
                    mList[currentPosition].isPlay = true
                    playClick(currentPosition)
                } else {
                    currentPosition = 0
                    mList[0].isPlay = true
                    playClick(currentPosition)
                }
                mListener?.updatePlayState(currentPosition)
            }
        } else {
            //删非当前的情况
            mList.removeAt(position)
            if (mList.isNotEmpty()) {

                // Indices after the removed one shift down by one, so the item flagged isPlay
                // gives the new current index; example: current 3, remove 1, flagged item now sits
                // at 2.
                for ((index, entity) in mList.withIndex()) {
                    if (entity.isPlay) currentPosition = index
                }
            }
        }
    }

    private fun isPlaying(): Boolean = mediaPlayer!!.isPlaying

    private fun setUpdatePlayListener(listener: UpdatePlayListener?) {
        mListener = listener
    }

    /**
     * 计算播放时间
     *
     */
    fun calculateTime(time: Int): String {
        // Formats whole seconds as mm:ss with zero padding; minutes are not capped, so 65 gives
        // "01:05", 600 gives "10:00" and 3725 gives "62:05".
        return when {
            time >= 60 -> {
                val minute = time / 60
                val second = time % 60
                //分钟再0~9
                if (minute in 0..9) {
                    //判断秒
                    if (second in 0..9) {
                        "0$minute:0$second"
                    } else {
                        "0$minute:$second"
                    }
                } else if (second in 0..9) {
                    "$minute:0$second"
                } else {
                    "$minute:$second"
                }
            }
            time < 60 -> {
                //判断秒
                if (time in 0..9) {
                    "00:0$time"
                } else {
                    "00:$time"
                }
            }
            else -> {
                "00:00"
            }
        }
    }

    /**
     * 上传logBatch
     */
    fun logBatch(data: VoiceEntity) {
        try {
            // Builds a play action holding the item's ids, URL and name, an MD5 of the current
            // millisecond time and that time itself, then serialises it with Gson and posts it.
            val actionData = Action(
                "play",
                Extra(),
                "play_voice",
                data.newId.toString(),
                data.newUrl,
                MessageDigestUtils.encodeMD5(System.currentTimeMillis().toString()),
                data.voiceName.toString(),
                System.currentTimeMillis()
            )
            var logBatch = LogBatch(actionData)
            var logBatchBody = gson.toJson(logBatch)
            // Subscribed with empty handlers, so the result and any upload error are ignored; only
            // exceptions while building are logged.
            MyApplication.getService().logBatch(logBatchBody)
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe({
                }, {

                })
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }

}
