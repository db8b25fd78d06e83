/*
 * Works out the sign-in state shown on the sign-in screen from the check time and the user's
 * distance to the sign-in point. siginStateViewResult runs on the IO dispatcher and supplies the
 * time. Back on the caller's dispatcher, siginStateView compares that time and distance with
 * thresholds held by SiginInActivity. It then updates the location hint views and calls one of the
 * activity's state views. It also sets canSigin when the time window opens.
 */
package com.pelratro.strong.learning.ui.activity.sigin

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.utils.loggerE

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/*
*展示签到状态的提示信息和布局的显示
 */
suspend fun CoroutineScope.siginStateView(siginInActivity: SiginInActivity,currentTime:Long,mDistance: Double){
    var currentTime = currentTime
    // The time lookup may need the server, so it runs on IO; await suspends until the time is back
    // before any view is touched.
    val siginStateViewResult=async(Dispatchers.IO){
        siginStateViewResult(siginInActivity,currentTime,mDistance)
    }
    currentTime=siginStateViewResult.await()
    // A zero result falls back to the device clock, so the comparisons below never run against the
    // epoch.
    if(currentTime==0L){
        currentTime=System.currentTimeMillis()
    }
    loggerE("获取到时间2${TimeUtil.longToString(currentTime, TimeUtil.fromatTypeYMDHMS)}")
    // The distance hint row is shown for every sign type except 1.
    if(siginInActivity.signType!=1){
        val ivHint=siginInActivity.findViewById<LinearLayout>(R.id.ly_loaction_distance_hint)
        ivHint.visibility=View.VISIBLE
    }
    // The comparison is inclusive: with scopeDistance 100 and mDistance 100.0 the user counts as
    // inside the range.
    if (mDistance <= siginInActivity.scopeDistance) {
        //进入范围
        loggerE("进入范围")
        siginInActivity.findViewById<TextView>(R.id.tv_loaction_hint).text=siginInActivity.getString(R.string.loaction_Into_the_scope_of)
        siginInActivity.findViewById<ImageView>(R.id.iv_loaction_hint).setImageResource(R.mipmap.icon_location_success)
        // Only when sigInOut is 1 are the time thresholds checked; any other value goes straight
        // to beBeingSigin once inside the range.
        if (siginInActivity.sigInOut==1){
            if (currentTime > siginInActivity.signTime) {//当前时间大于允许签到时间说明可以签到
                siginInActivity.canSigin = true
                // Example: with startedTime 9:00 and signDelayTime 9:10, a time of 9:05 reaches
                // overtimeView and 9:15 reaches unlikableView, each after canSigin was set true
                // above.
                if (currentTime > siginInActivity.startedTime) {//超过课程开始时间
                    if (currentTime > siginInActivity.signDelayTime) {//超过允许签到的延迟时间 算无效签到
                        siginInActivity.unlikableView()
                    } else {//允许签到的延迟时间内 算迟到
                        siginInActivity.overtimeView()
                    }
                } else {//在课程开始前
                    siginInActivity.beBeingSigin()
                }
            } else {
                // At or before signTime, the unlikable state is shown and canSigin is not changed
                // here.
                siginInActivity.unlikableView()
            }
        }else{
            siginInActivity.beBeingSigin()
        }
    } else {
        //超出范围
        loggerE("超出范围")
        // Outside the range the unlikable state is shown whatever the time is, and the hint
        // switches to the failure text and icon.
        siginInActivity.unlikableView()
        siginInActivity.findViewById<TextView>(R.id.tv_loaction_hint).text=siginInActivity.getString(R.string.loaction_overstep_distance)
        siginInActivity.findViewById<ImageView>(R.id.iv_loaction_hint).setImageResource(R.mipmap.icon_red_fail_16)

    }
}

/**
 * 签到状态判断所用的时间：传入非0时间时直接使用，否则从服务器获取当前时间
 */
suspend fun siginStateViewResult(siginInActivity: SiginInActivity, currentTime: Long, mDistance: Double): Long {
    return if (currentTime != 0L) currentTime else TimeUtil.getCurrentTime()
}
