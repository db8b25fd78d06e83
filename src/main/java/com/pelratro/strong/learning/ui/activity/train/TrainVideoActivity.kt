/*
 * Shows a training video player above a comment list. onCreate prepares the accelerometer listener
 * that Jzvd uses for auto fullscreen. onResume registers it and resumes playback, and onPause
 * unregisters it and pauses, so the sensor is only active while the screen is visible. initData
 * fills the comment list with placeholder rows and adds a decoration that draws an inset divider
 * under each row. The back key first goes to the player, and all videos are released on destroy.
 */
package com.pelratro.strong.learning.ui.activity.train

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.adapter.CommentAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BlankModel
import com.pelratro.strong.learning.widget.NewsJzvdStd

import unnamed.dp2px

class TrainVideoActivity : BaseActivity<BlankModel>() {

    private lateinit var mSensorEventListener: Jzvd.JZAutoFullscreenListener
    private var mSensorManager: SensorManager?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is created here, before onResume registers it; onResume dereferences
        // mSensorManager with !!, so both must exist by then.
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensorEventListener = Jzvd.JZAutoFullscreenListener()
    }

    override fun initData() {
        super.initData()
        initRcyView()
        // The player is given a fixed video source and an empty title.
        findViewById<NewsJzvdStd>(R.id.jz_video).setUp("http://jzvd.nathen.cn/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4",
            "")
    }

    private fun initRcyView() {
       val adapter= CommentAdapter()
        var rc =findViewById<RecyclerView>(R.id.rcy_view)
        rc.adapter=adapter
        // Ten empty strings go in as placeholder comments, giving rows with no content.
        for(i in 1..10){
            adapter.addData("")
        }
        // mDivider is lateinit, so it is set before the decoration is added; the decoration reads
        // it on every draw, and !! throws if the drawable cannot be loaded.
        mDivider = ContextCompat.getDrawable(this, R.drawable.line_divider)!!
        findViewById<RecyclerView>(R.id.rcy_view).addItemDecoration(object : RecyclerView.ItemDecoration(){

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                var position = parent.getChildLayoutPosition(view)
                // Only the last adapter position gets extra space: a 5 dp bottom offset, so with
                // 10 items position 9 is padded.
                if(position==adapter.data.size-1){
                    outRect.bottom=5f.dp2px()
                }
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                // Dividers start 19 dp inside the left padding and run to the right padding edge.
                val left=parent.paddingLeft+19f.dp2px()
                val right: Int = parent.width - parent.paddingRight
                val childCount = parent.childCount
                for (i in 0 until childCount) {
                    val child: View = parent.getChildAt(i)
                    val params: RecyclerView.LayoutParams =
                        child.layoutParams as RecyclerView.LayoutParams
                    // Each divider starts just below the child's bottom margin and is one
                    // intrinsic drawable height tall. Every visible child gets one, the last row
                    // included.
                    val top: Int = child.bottom + params.bottomMargin
                    val bottom: Int = top + mDivider.getIntrinsicHeight()
                    mDivider.setBounds(left, top, right, bottom)
                    mDivider.draw(c)
                }
            }

        })
    }

    lateinit var mDivider: Drawable

    override fun setStatus() {
        super.setStatus()
        ImmersionBar.with(this).init()
    }

    override fun onBackPressed() {
        // Returning early when the player handles the back press keeps the activity open, for
        // example while leaving fullscreen.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        val accelerometerSensor: Sensor = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Registering in onResume and unregistering in onPause keeps the accelerometer listener
        // active only while the activity is in the foreground.
        mSensorManager!!.registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
        Jzvd.goOnPlayOnResume()
    }

    override fun onPause() {
        super.onPause()
        mSensorManager?.unregisterListener(mSensorEventListener)
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing all Jzvd players on destroy frees the video resources left after the activity
        // closes.
        Jzvd.releaseAllVideos()
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_train_video
    }
}
