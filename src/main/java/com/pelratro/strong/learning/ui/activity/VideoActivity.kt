/*
 * Plays one fixed test video in a jzvd player and lets the accelerometer switch it to fullscreen
 * when the phone is tilted. The sensor listener is registered in onResume and removed in onPause,
 * and the player is resumed and paused along with it. All videos are released in onDestroy. Back
 * presses go to the player first.
 */
package com.pelratro.strong.learning.ui.activity

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.pelratro.strong.learning.R

class VideoActivity : AppCompatActivity() {

    private var mSensorManager: SensorManager? = null
    private var mSensorEventListener: Jzvd.JZAutoFullscreenListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        mSensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // Created once and reused, so the same listener instance is registered and unregistered
        // each time.
        mSensorEventListener = Jzvd.JZAutoFullscreenListener()
        val jzVideo = findViewById<JzvdStd>(R.id.jz_video)
        jzVideo.setUp("http://jzvd.nathen.cn/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4",
                "测试")
    }

    override fun onBackPressed() {
        // True when the player used the press itself, for example to leave fullscreen, so the
        // activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The non-null assertion relies on onCreate having already set the manager.
        val gsensor = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mSensorManager!!.registerListener(mSensorEventListener, gsensor, SensorManager.SENSOR_DELAY_NORMAL)
        Jzvd.goOnPlayOnResume()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here stops accelerometer updates while the screen is not visible.
        mSensorManager?.unregisterListener(mSensorEventListener)
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

}
