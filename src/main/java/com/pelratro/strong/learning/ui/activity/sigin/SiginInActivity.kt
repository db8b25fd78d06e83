package com.pelratro.strong.learning.ui.activity.sigin

import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import com.baidu.location.LocationClient
import com.pelratro.strong.learning.utils.FormatTime
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.CustomDialog
import kotlinx.android.synthetic.main.activity_sigin_in.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 签到
 * */
class SiginInActivity : BaseActivity() {
    fun countDownTime(time: Long) {
        var currentTime = time
        GlobalScope.launch(Dispatchers.Main) {
            // 未传入时间时从服务器获取当前时间
            val result = async(Dispatchers.IO) {
                // A non-zero passed-in time is used as is, skipping the request.
                if (currentTime != 0L) currentTime else TimeUtil.getCurrentTime()
            }
            currentTime = result.await()
            // Fall back to the device clock when no server time was obtained.
            if (currentTime == 0L) {
                currentTime = System.currentTimeMillis()
            }

            loggerE("获取到时间2" + TimeUtil.longToString(currentTime, TimeUtil.fromatTypeYMDHMS))

            var times = 0L
            // On both branches times ends up as signDelayTime - startedTime. Example: start 1000s,
            // deadline 4000s, now 2000s gives surplusTime 2000s and times 3000s.
            if (currentTime > startedTime) {
                times = currentTime - startedTime
            }
            surplusTime = signDelayTime - currentTime
            surplusStartTime = startedTime - currentTime      // 距离开始的时间
            if (startedTime > currentTime) {
                times += surplusTime - surplusStartTime
            } else {
                times += surplusTime
            }

            // Runs until the sign-in deadline (surplusTime), ticking each second; elapsed time is
            // surplusTime - millisUntilFinished. If the deadline has already passed, surplusTime
            // is not positive and onFinish fires at once.
            timeCountDown = object : CountDownTimer(surplusTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                    if (tv_count_down_time.visibility != View.VISIBLE) {
                        tv_count_down_time.visibility = View.VISIBLE
                    }

                    // Still before the start while elapsed time is below the time that remained to
                    // the start.
                    if (surplusTime - millisUntilFinished < surplusStartTime) {
                        if (!isShowBwingView && mDistance <= scopeDistance) {
                            siginStateView(mDistance, 0)
                            beBeingSigin()
                        }
                        if (type == 1) tv_sigin_hint.text = "距离培训开始"
                        else tv_sigin_hint.text = "距离考试开始"
                        // Remaining time to the start, in seconds.
                        tv_count_down_time.text = FormatTime.formatVideoDuration((surplusStartTime - (surplusTime - millisUntilFinished)) / 1000)
                    } else {

                        // overtimeView sets isShowOverTime, so this runs at most once per
                        // countdown.
                        if (!isShowOverTime && mDistance <= scopeDistance) {
                            overtimeView()
                        }

                        if (type == 1) tv_sigin_hint.text = "已开始培训"
                        else tv_sigin_hint.text = "已开始考试"
                        // times - millisUntilFinished is time since the start. In the example, at
                        // 2000s left it shows 1000s.
                        tv_count_down_time.text = FormatTime.formatVideoDuration((times - millisUntilFinished) / 1000)
                    }
                }

                override fun onFinish() {
                    overTimeUnlikebleView()
                }
            }
            timeCountDown.start()
        }
    }

    lateinit var timeCountDown: CountDownTimer
    lateinit var startSiginCountDown: CountDownTimer
    private val handle: Handler by lazy {
        Handler()
    }
    var scopeDistance = 100F      // 签到范围
    var signDelayTime: Long = 0       // 签到截止时间
    var startedTime: Long = 0       // 开始签到或考试时间
    var surplusTime: Long = 0        // 剩余签到时间
    var surplusStartTime: Long = 0     // 剩余开始时间
    var isShowBwingView = false
    var isShowOverTime = false // 超出签到时间
    var isOverTime = false // 真正超出签到时间
    open fun beBeingSigin() {
    }

    var mDistance = -1F // 不初始为0，否则一开始就会满足距离条件

    var type = 0

    fun siginStateView(distance: Float, time: Long) {
        var currentTime = time
        GlobalScope.launch(Dispatchers.Main) {
            val result = async(Dispatchers.IO) {
                if (currentTime != 0L) currentTime else TimeUtil.getCurrentTime()
            }
            currentTime = result.await()
        }
    }

    lateinit var locationDialog: CustomDialog
    lateinit var locationClient: LocationClient

    /**
     * Marks the deadline as really passed.
     */
    fun overTimeUnlikebleView() {
        if (type == 1) {
            tv_sigin_hint.text = "已结束培训"
        } else {
            tv_sigin_hint.text = "已结束考试"
        }
        tv_count_down_time.text = "00:00"
        isOverTime = true
    }

    fun overtimeView() {
        isShowOverTime = true
        if (type == 1) {
            tv_sigin_hint.text = "已开始培训"
        } else {
            tv_sigin_hint.text = "已开始考试"
        }
    }
}
