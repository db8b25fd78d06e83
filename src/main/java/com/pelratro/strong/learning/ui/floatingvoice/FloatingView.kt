/*
 * Keeps one process-wide floating audio-control view and moves it between host FrameLayouts. add()
 * builds the view once, wires its play-list, close and play/pause buttons to the
 * FloatingViewListener, positions it from the stored "floatingY" value and adds it to the current
 * container. attach() and detach() move it between activity content roots, which are held only
 * weakly, and remove() drops it. The "openVoice" flag is saved true when the view is built and
 * false on remove. The setters update the title, times and play icon of the built view.
 */
package com.pelratro.strong.learning.ui.floatingvoice

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.utils.KVUtils
import java.lang.ref.WeakReference
import unnamed.setImageDrawableResId

/**
 * 悬浮框
 */
class FloatingView : IFloatingView {

    /**
     * Held weakly so the singleton does not keep an activity's layout alive; while it is null or
     * cleared, a newly built view is placed nowhere until the next attach().
     */
    private var mContainer: WeakReference<FrameLayout>? = null
    /**
     * Still points at the last built view after remove() clears mEnFloatingView, so the setters
     * keep reaching it; the text setters use !! and throw if add() has never run.
     */
    private var enFloatingView: EnFloatingView? = null
    /**
     * Non-null only while a view is live; add() builds a new one only when this is null.
     */
    private var mEnFloatingView: FloatingMagnetView? = null


    private var mLayoutId = R.layout.floating_view
    private var mFloatingViewlistener: FloatingViewListener? = null

    companion object {
        @Volatile
        private var instance: FloatingView? = null

        fun get(): FloatingView {
            return instance ?: synchronized(this) {
                instance ?: FloatingView().also { instance = it }
            }
        }
    }


    override fun remove(): FloatingView {
        KVUtils.saveData("openVoice", false)
        val view = mEnFloatingView
        // Cleared at once, even when the view was not attached, so the next add() builds a fresh
        // view.
        mEnFloatingView = null
        // Posted to the main looper so the removal runs on the UI thread; the captured local is
        // used because the field is already null.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                if (view == null) {
                    return
                }
                // A view that was never attached, because no container existed at add time, is
                // simply dropped.
                if (ViewCompat.isAttachedToWindow(view) && getContainer() != null) {
                    getContainer()?.removeView(view)
                }
            }
        })
        return this
    }

    /**
     * 容器
     */
    private fun getContainer(): FrameLayout? {
        return mContainer?.get()
    }

    /**
     * 确保已经根布局与视图
     */
    private fun ensureFloatingView() {
        // Repeated add() calls leave the existing view and its listeners untouched; a new view is
        // built only after remove().
        if (mEnFloatingView == null) {

            enFloatingView = EnFloatingView(MyApplication.mContext, mLayoutId)

            /*****播放列表*****/
            enFloatingView?.findViewById<ImageView>(R.id.play_list)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    mFloatingViewlistener?.showPlayList()
                }
            })

            enFloatingView?.findViewById<ImageView>(R.id.play_close)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mFloatingViewlistener?.closeFloating()
                    }
                })


            /*****播放暂停与开始*****/
            val ivStart = enFloatingView!!.findViewById<ImageView>(R.id.play_start)
            ivStart.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The tag records the state shown: "stop" flips to "start" with icon_stop, and
                    // anything else, including the untagged first click, flips to "stop" with
                    // icon_broadcast; setStartIv uses the same pairs, so both stay in step.
                    if ("stop" == ivStart.getTag()) {
                        ivStart.setTag("start")
                        ivStart.setImageDrawableResId(R.mipmap.icon_stop)
                    } else {
                        ivStart.setTag("stop")
                        ivStart.setImageDrawableResId(R.mipmap.icon_broadcast)
                    }
                    // The listener is told after the icon changes, so a listener that calls
                    // setStartIv can still override it.
                    mFloatingViewlistener?.playPause()
                }
            })

            mEnFloatingView = enFloatingView
            mEnFloatingView?.layoutParams = getParams()

            // Does nothing when no container is attached yet; attach() adds the existing view
            // later.
            addViewToWindow(mEnFloatingView!!)

            KVUtils.saveData("openVoice", true)

            enFloatingView!!.run {
                getCountDownTimer()?.start()
                setMScreenHeight(getParams().bottomMargin)
            }
        }
    }

    /**
     * 获取默认的LayoutParams参数
     */
    private fun getParams(): FrameLayout.LayoutParams {
        // Falls back to 2560 only when there is no container. For example, a height of 2000 and a
        // stored floatingY of 500 give a bottom margin of 1500, which puts the view's bottom edge
        // 500 px below the top under BOTTOM gravity.
        var contianerHeight = getContainer()?.height ?: 2560
        var y = KVUtils.getData("floatingY", 500f).toInt()

        var bottomMargin = contianerHeight - y
        var layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM
        // The left margin is fixed at 15; the top and right margins keep the new params' default
        // of zero.
        layoutParams.setMargins(15, layoutParams.topMargin, layoutParams.rightMargin, bottomMargin)
        return layoutParams
    }

    /**
     * 将view添加到容器中
     */
    private fun addViewToWindow(view: View) {
        getContainer()?.addView(view)
    }

    override fun add(): FloatingView {
        ensureFloatingView()//确保已经根布局与视图
        return this
    }


    override fun attach(activity: Activity?): FloatingView {
        attach(getActivityRoot(activity))
        return this
    }


    override fun attach(container: FrameLayout?): FloatingView {
        // With no view yet the container is only remembered, so add() can place the view there
        // later.
        if (container != null && mEnFloatingView != null) {
            // A view already in this container needs nothing; otherwise it is taken out of its old
            // parent first, because Android refuses to add a view that already has a parent.
            if (mEnFloatingView?.getParent() === container)
                return this

            if (mEnFloatingView?.getParent() != null)
                (mEnFloatingView?.getParent()  as ViewGroup)?.removeView(mEnFloatingView)

            mContainer = WeakReference(container)
            container?.addView(mEnFloatingView)

        } else {
            mContainer = WeakReference(container)
        }
        return this
    }

    private fun getActivityRoot(activity: Activity?): FrameLayout? {
        if (activity != null) {
            try {
                // If the content root is not a FrameLayout, the cast fails, the exception is
                // printed and null is returned, so attach() just remembers no container.
                return ((activity.getWindow()
                    .getDecorView()
                    .findViewById<View>(Window.ID_ANDROID_CONTENT)) as FrameLayout)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    override fun detach(activity: Activity?): FloatingView {
        detach(getActivityRoot(activity))
        return this
    }

    override fun detach(container: FrameLayout?): FloatingView {
        if (mEnFloatingView != null && container != null) {
            // The container reference is cleared only when it is the one being detached, so
            // detaching an older activity after a newer one attached keeps the newer container.
            if (ViewCompat.isAttachedToWindow(mEnFloatingView as FloatingMagnetView)) {
                container.removeView(mEnFloatingView)
            }
        }
        if (getContainer() === container) {
            mContainer = null
        }
        return this
    }


    override fun listener(magnetViewListener: MagnetViewListener?): FloatingView {
        // Only reaches a view that already exists; a view built by a later add() does not receive
        // it.
        if (mEnFloatingView != null) {
            mEnFloatingView?.setMagnetViewListener(magnetViewListener)
        }
        return this
    }


    /**
     * 设置暂停开始图标
     */
    fun setStartIv(isPlay: Boolean) {
        // Uses a safe call, so this does nothing before the first add().
        enFloatingView?.run {
            var iv = findViewById<ImageView>(R.id.play_start)
            if (isPlay) {
                iv.tag = "start"
                iv.setImageDrawableResId(R.mipmap.icon_stop)
            } else {
                iv.tag = "stop"
                iv.setImageDrawableResId(R.mipmap.icon_broadcast)
            }
        }
    }


    /**
     * 设置当前播放数据标题
     */
    fun setContent(content: String) {
        var tv = enFloatingView!!.findViewById<TextView>(R.id.play_content)
        tv.setText(content)
    }

    /**
     * 设置当前播放进度
     */
    fun setplayTime(playtime: String) {
        var tv = enFloatingView!!.findViewById<TextView>(R.id.play_time)
        tv.setText(playtime)
    }

    /**
     * 设置当前播放总进度
     */
    fun setplaytotalTime(totalTime: String) {
        var tv = enFloatingView!!.findViewById<TextView>(R.id.play_totalTime)
        tv.setText(totalTime)
    }

    /**
     * 设置FLoating 监听
     */
    fun setFloatingViewListener(listener: FloatingViewListener) {
        // The listener is read at click time, so it can be set before or after add().
        mFloatingViewlistener = listener
    }


}
