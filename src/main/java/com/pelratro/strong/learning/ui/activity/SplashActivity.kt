/*
 * Shows a startup video and opens MainActivity when it ends, while loading the promotion photo
 * list in the background. A still frame taken from the bundled video covers the player until the
 * first frame renders. The list is fetched from the network and cached as JSON. If the request
 * fails, the cached copy is parsed instead. onPause and onResume save and restore the playback
 * position.
 */
package com.pelratro.strong.learning.ui.activity

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.ui.entity.Photo
import com.pelratro.strong.learning.utils.ActivityTask
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.Propagandizes
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.FullScreenVideoView
import java.lang.ref.WeakReference

class SplashActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Only a weak reference is handed to the task list.
        ActivityTask.pushTask(WeakReference(this))
        ImmersionBar.with(this).init()

        playVideos()

        // On success, the photo list is published to Propagandizes and saved as JSON under
        // "propaganda_data" for the failure path below.
        MyApplication.service.propaganda().compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({

            Propagandizes.lists = it.data.photo
            val data = Gson().toJson(it.data.photo)
            KVUtils.saveData("propaganda_data", data)

        }, {

            try {
                val propaganda_data = KVUtils.getData("propaganda_data", "")
                // An empty cache means no earlier success was stored, so the list is left
                // unassigned.
                if (propaganda_data.length > 0) {
                    // TypeToken keeps the generic element type, so Gson builds Photo objects
                    // rather than untyped maps.
                    val listType = object : TypeToken<MutableList<Photo>>() {}.type
                    val list = Gson().fromJson<List<Photo>>(propaganda_data, listType)
                    Propagandizes.lists = list
                }
            } catch (e: Exception) {
                // Corrupt cached JSON is only logged and leaves the list unchanged.
                loggerE("宣传列表本地数据解析报错" + e.message)
            }

        })

    }

    /**
     * 播放启动视频
     */
    private fun playVideos() {

        // The asset copy of the video is only used to grab a placeholder frame; playback uses the
        // raw resource below.
        val afd = assets.openFd("splash_vi.mp4")
        val mediaMetadataRetriever = MediaMetadataRetriever().apply {
            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        }
        // The time is in microseconds, so this picks the sync frame nearest the very start.
        val bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        findViewById<ImageView>(R.id.image_view).setImageBitmap(bitmap)
        mediaMetadataRetriever.release()

        //使用 setVideoURI() 方法加载视频
        findViewById<FullScreenVideoView>(R.id.video_view).setVideoURI(Uri.parse("android.resource://" + packageName + "/" + R.raw.splash_vi))
        findViewById<FullScreenVideoView>(R.id.video_view).start()

        // Once playback renders its first frame, the placeholder image is hidden; other info
        // events return false.
        findViewById<FullScreenVideoView>(R.id.video_view).setOnPreparedListener { mp ->
            mp.setOnInfoListener { player, what, extra ->
                if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    findViewById<ImageView>(R.id.image_view).visibility = View.GONE
                    return@setOnInfoListener true
                }
                false
            }
        }
        //当视频播放完成后回调对应的监听器 OnCompletionListener 的 onCompletion()
        findViewById<FullScreenVideoView>(R.id.video_view).setOnCompletionListener {

            // MainActivity opens only when the video completes, and finishing removes the splash
            // screen.
            startActivity(Intent(this, MainActivity::class.java))
            finish()

        }

    }

    private var playProgress = 0
    override fun onPause() {
        super.onPause()
        findViewById<FullScreenVideoView>(R.id.video_view).pause()
        // The position is saved after pausing so that onResume can continue from it.
        playProgress = findViewById<FullScreenVideoView>(R.id.video_view).currentPosition
    }

    override fun onResume() {
        super.onResume()
        // Zero means no position was saved, so no seek is made.
        if (playProgress != 0) {
            findViewById<FullScreenVideoView>(R.id.video_view).seekTo(playProgress)
        }
        findViewById<FullScreenVideoView>(R.id.video_view).start()

        // Refreshes the stored position right after playback restarts.
        playProgress = findViewById<FullScreenVideoView>(R.id.video_view).currentPosition

    }


}
