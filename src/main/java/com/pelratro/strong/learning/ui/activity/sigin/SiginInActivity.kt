/*
 * Runs the sign-in or sign-out screen for a training plan (type 1) or an exam (any other type).
 * onCreate reads the launch extras and asks the matching view model for details. The observers in
 * initObserve copy the site coordinates, allowed distance and sign-window times into fields, then
 * call initView. initView starts a countdown to the start or end of the window. For signType 1 it
 * sets the sign state at once; otherwise it starts location updates, and the first successful fix
 * supplies the distance. siginStateView turns distance and time into a button state, and canSigin
 * gates the tap that sends the sign request.
 */
package com.pelratro.strong.learning.ui.activity.sigin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumPatternExam
import com.pelratro.strong.learning.common.EnumSignInExam
import com.pelratro.strong.learning.common.EnumSignInStatusExam
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.eventbus.EvenBusExamEntity
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.model.SiginModel
import com.pelratro.strong.learning.model.TrainingModel
import com.pelratro.strong.learning.ui.activity.classtraining.CourseDetailsActivity
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.RefreshTrain
import com.pelratro.strong.learning.ui.entity.SiginAppealSuccess
import com.pelratro.strong.learning.utils.ActivitySkipUtils
import com.pelratro.strong.learning.utils.FormatTime
import com.pelratro.strong.learning.utils.LocationUtils
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.CustomDialog
import kotlinx.android.synthetic.main.activity_sign_in.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 签到
 */
@BindEventBus
class SiginInActivity : BaseActivity<SiginModel>() {
    /**
     * 是否可以签到
     */
    var canSigin: Boolean = false
    //经纬度
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    /**
     * Set from the training plan's staff id or the exam's user id. It is sent with training sign
     * requests and passed to the appeal screen.
     */
    var trainStaffId: Long = 0
    /**
     * 签到地点经纬度
     */
    var signLatitude: Double = 0.0
    /**
     * Site coordinates from the server; updateView measures the device's distance to this point.
     */
    var signLongtitude: Double = 0.0
    /**
     * 最大签到误差范围
     */
    var scopeDistance: Double = 100.0
    //签到类型  1拍照 2定位
    var signType: Int = 2
    //是否是签到到状态 1签到 2签出
    var sigInOut: Int = 1
    //位于签到到初始状态 0签到  1 签出
    //培训或是考试签到类型 1 是培训 2 考试,默认为1
    var type: Int = 1
    //培训或是考试计划ID
    var planId: Long = 0
    //开始时间
    var startedTime: Long = System.currentTimeMillis()
    //签到开始时间
    var signTime: Long = System.currentTimeMillis()
    //签到延迟时间
    var signDelayTime: Long = System.currentTimeMillis()
    //当前时间
    var currentTime: Long = System.currentTimeMillis()
    /**
     * Distance to the site, in the same units as scopeDistance. The default 200 is above the
     * default range of 100, so the range check fails until the plan details or a location fix
     * replace it.
     */
    var mDistance: Double = 200.0
    /**
     * ThreadMode.MAIN delivers this on the main thread, so finish is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun siginAppealSuccessEven(data: SiginAppealSuccess) {
        //申诉成功
        finish()
    }
    //剩余时间
    var surplusTime: Long = 0
    //是否显示本场签到已结束
    var isShowOverTime: Boolean = false
    //是否显示本场签到已开启
    var isShowBwingView: Boolean = false
    /**
     * Set only by overTimeUnlikebleView; nothing in this class clears it.
     */
    var isOverTime = false // 真正超出签到时间

    /**
     * When true, a successful training sign opens CourseDetailsActivity before closing; otherwise
     * a RefreshTrain event is posted instead.
     */
    var isHome: Boolean = false

    /**
     * 定位部分
     */
    lateinit var locationClient: LocationClient
    /**
     * Held so that dissmisLocationDialog unregisters the same instance that initLocationOption
     * registered.
     */
    lateinit var myLocationListener: MyLocationListener
    /**
     * 剩余开始时间
     */
    var surplusStartTime: Long = 0

    /**
     * Exam-only values taken from the intent and forwarded unchanged to
     * ActivitySkipUtils.toExamDetailsSignIn.
     */
    var examCountHistory =0
    var examCount =0
    var pattern =EnumPatternExam.CODE_PATTERN1
    /**
     * Both can be overwritten by exam details that carry a non-zero trainPlanId.
     */
    var isTrain =false
    var trainId:Long =0

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate; planId travels under "id". The
         * defaults let training callers pass only type, planId and isHome.
         */
        fun newInstance(activity: Activity,type:Int,planId:Long,isHome:Boolean,pattern:Int = EnumPatternExam.CODE_PATTERN1,examCountHistory :Int=0,examCount :Int =0,isTrain:Boolean =false,trainId:Long =0) {
            val intent = Intent(activity, SiginInActivity::class.java)
            intent.putExtra("type",type)
            intent.putExtra("isHome",isHome)
            intent.putExtra("id",planId)
           intent.putExtra("pattern",pattern)
            intent.putExtra("examCountHistory",examCountHistory)
            intent.putExtra("examCount",examCount)
            intent.putExtra("isTrain",isTrain)
            intent.putExtra("trainId",trainId)
            activity.startActivity(intent)
        }
    }

    /**
     * A second view model scoped to this activity: training plan details come from it, while sign
     * requests go through viewModel.
     */
    val trainingModel: TrainingModel by lazy {
        ViewModelProvider(this).get(TrainingModel::class.java)
    }

    /**
     * Used only in onDestroy, to post the timer cancellations onto the main looper.
     */
    private val handle: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 定位签到
     */
    lateinit var locationDialog: CustomDialog

    /**
     * Counts down to the end of the sign window. It is created only when countDownTime finds time
     * left, hence the isInitialized check in onDestroy.
     */
    lateinit var timeCountDown: CountDownTimer


    /**
     * Counts down to the start of the sign window; created only by countDownStartSigin.
     */
    lateinit var startSiginCountDown: CountDownTimer

    override fun getLayoutRes(): Int = R.layout.activity_sign_in

    override fun initViewModel(): Class<SiginModel> = SiginModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
            val baseWhiteView = findViewById<View>(R.id.base_title_white_layout)
            baseWhiteView.visibility = View.VISIBLE
            // Each extra falls back to the field's current value, and type falls back to 1, so a
            // launch without extras acts as a training screen with planId 0.
            isHome = intent.getBooleanExtra("isHome", isHome)
            type = intent.getIntExtra("type", 1)
            planId = intent.getLongExtra("id", planId)
            pattern = intent.getIntExtra("pattern", pattern)
            examCountHistory = intent.getIntExtra("examCountHistory", examCountHistory)
            examCount = intent.getIntExtra("examCount", examCount)
            isTrain = intent.getBooleanExtra("isTrain", isTrain)
            trainId = intent.getLongExtra("trainId", trainId)
            // initView runs only from the detail observers, so no sign state is set until one of
            // the two queries below returns.
            showLoading()
            if (type == 1) {
                //查询培训签到
                trainingModel.getTrainPlanDetail(planId)
            } else {
                //查询考试签到
                viewModel.queryExamSignInDetails(planId)
            }
        } catch (e: Exception) {
            // Any exception during setup is only logged; the activity stays open with whatever
            // views were already set.
            loggerE(e.message.toString())
        }
    }

    /**
     * 签到到计时器
     */
    fun initView() {
        // Sign-out has no window countdown: the hint is hidden and the button state comes only
        // from siginStateView.
        if (sigInOut == 2) {
            title_content_def.text = "签出"
            tv_sigin_type.text = "签出"
            tv_sigin_hint.visibility = View.GONE
        } else {
            title_content_def.text = "签到"
            tv_sigin_type.text = "签到"
            // For sign-in there are three cases, all measured against the server's currentTime. If
            // the window has started, count down to signDelayTime. If it has not started and ends
            // later, count down to signTime. Otherwise the window counts as over and the button is
            // disabled. Example: signTime 09:00, signDelayTime 09:30 and server time 08:50 give a
            // 10-minute start countdown.
            if (signTime < currentTime) {
                //已开始
                countDownTime(currentTime)
            } else {
                if (signDelayTime > currentTime) {
                    //未开启签到
                    countDownStartSigin()
                } else {
                    //已结束签到
                    overTimeUnlikebleView()
                }
            }
        }
        //判断签到类型
        if (signType == 1) {
            // Photo sign-in uses the preset mDistance (scopeDistance - 10). That is always inside
            // the range, so only the time decides the state.
            siginStateView(mDistance, currentTime)
        } else {
            // Location sign-in keeps the state set by the time branch above until a fix arrives
            // and updateView re-evaluates with the measured distance.
            initLocationOption()
        }

        // Taps do nothing unless a state method has set canSigin. The coordinates are the last
        // values from updateView; photo sign-in never requests a fix, so they stay 0.0.
        ry_sign_oval.setOnClickListener {
            if (canSigin) {
                showLoading()
                //签到 or 签出
                if (type == 1) {
                    //培训
                    viewModel.trainPlanStaffSign(trainStaffId, longitude, latitude)
                } else {
                    //考试
                    viewModel.signIn(planId, longitude, latitude)
                }
            }
        }
        // Opens the appeal screen; a SiginAppealSuccess event closes this one through
        // siginAppealSuccessEven.
        tv_loaction_unusual.setOnClickListener {
            //申诉
            SiginAppealActivity.newInstance(this, type, planId, trainStaffId)
        }
    }

    /**
     * 如果开始签到时间大于当前时间，则显示倒计时
     */
    fun countDownStartSigin() {
        // The duration is the server-time gap to signTime; onTick shows the remaining time in
        // whole seconds.
        tv_sigin_hint.text="未到签到时间"
        tv_count_down_time.visibility = View.VISIBLE
        startSiginCountDown = object : CountDownTimer((signTime - currentTime).toLong(), 1000L) {
            // Each of the two calls below queues a coroutine on MainScope. The first still sees
            // the old currentTime, which is before signTime, so while in range it changes nothing.
            // countDownTime then moves currentTime to signTime and re-evaluates, which enables the
            // button and starts the end countdown.
            override fun onFinish() {
                tv_count_down_time.visibility = View.GONE
                // mDistance is read from the field at finish time, so a fix received during the
                // wait is used.
                siginStateView(mDistance, 0)
                countDownTime(0)
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                loggerE("$millisUntilFinished" + "倒计时开始")
                tv_count_down_time.text = FormatTime.formatVideoDuration(millisUntilFinished / 1000)
            }
        }
        startSiginCountDown.start()
    }

    /**
     * A time of 0 means the window has just opened: currentTime moves to signTime and the state is
     * re-evaluated before the remaining time is measured. Example: signTime 09:00 and
     * signDelayTime 09:30 give surplusTime 1,800,000 ms. If nothing is left, no timer is created.
     */
    fun countDownTime(time: Long) {
        var currentTime = time
        MainScope().launch {
            if (currentTime == 0L) {
                //签到刚开始
                currentTime = signTime
                this@SiginInActivity.currentTime = signTime
                siginStateView(mDistance, currentTime)
            }
            //距签到结束的剩余时间
            surplusTime = signDelayTime - currentTime
            if (surplusTime > 0) {
                timeCountDown = object : CountDownTimer(surplusTime, 1000L) {
                    // When the window ends, an enabled button stays usable but switches to the
                    // late background. A disabled (out-of-range) button stays disabled.
                    override fun onFinish() {
                        if (canSigin) {
                            overtimeView()
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // surplusTime tracks the remaining ms; the ticks do not advance
                        // currentTime.
                        surplusTime = millisUntilFinished
                        tv_count_down_time.text = FormatTime.formatVideoDuration(millisUntilFinished / 1000)
                    }
                }
                timeCountDown.start()
            }
        }
    }

    /**
     * 已超出签到时间
     */
    fun overTimeUnlikebleView() {
        // The window had already closed on arrival: the button is disabled, the over-time hint is
        // shown, and isOverTime records it.
        unlikableView()
        tv_sigin_hint.text = "已超出签到时间"
        isOverTime = true
    }

    /**
     * 签到已结束,可签到
     */
    fun overtimeView() {
        // Late state: signing is still allowed, shown with a distinct background and the countdown
        // text visible.
        isShowOverTime = true
        isShowBwingView = false
        canSigin = true
        ry_sign_oval.setBackgroundResource(R.mipmap.icon_sigin_over_time_bg)
        tv_count_down_time.visibility = View.VISIBLE
    }

    /**
     * 不可签到
     */
    fun unlikableView() {
        // Disabled state, used both when out of range and when the window has passed on arrival.
        isShowBwingView = false
        isShowOverTime = false
        canSigin = false
        ry_sign_oval.setBackgroundResource(R.mipmap.icon_sigin_unclickable_bg)
        tv_count_down_time.visibility = View.VISIBLE
    }

    /**
     * 签到中
     */
    fun beBeingSigin() {
        isShowBwingView = true
        isShowOverTime = false
        canSigin = true
        ry_sign_oval.setBackgroundResource(R.mipmap.icon_sigin_bg)
        // Sign-out has no window countdown, so the timer text is hidden.
        if (sigInOut == 2) {
            tv_count_down_time.visibility = View.GONE
        } else {
            tv_count_down_time.visibility = View.VISIBLE
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Result of trainPlanStaffSign. The message follows sigInOut, and the screen closes on
        // either branch.
        viewModel.trainSignLiveData.observe(this, Observer {
            if (sigInOut == 2) {
                showMsg("签出成功")
            } else {
                showMsg("签到成功")
            }
            if (isHome) {
                CourseDetailsActivity.newIntance(this, planId)
                finish()
            } else {
                EventBusUtils.sendEvent(RefreshTrain())
                finish()
            }
        })
        // Training details. Every field used by initView is filled here before initView is called
        // at the end.
        trainingModel.coursePlanDetailLiveData.observe(this, Observer {
            //培训签到
            planId = it.id
            trainStaffId = it.trainStaff.id
            signLatitude = it.cmsSite.latitude
            signLongtitude = it.cmsSite.longitude
            scopeDistance = it.cmsSite.distance
            // signStatus 0 means the user has not signed in yet, so the screen signs in; any other
            // value switches it to sign-out.
            if (it.trainStaff.signStatus == 0) {
                //未签到
                sigInOut = 1
            } else {
                //可签出
                sigInOut = 2
            }
            signType = it.signType
            // Photo sign-in gets a distance 10 below the range, so it passes the range check.
            // Location sign-in starts 100 above the range, so it fails until a real fix arrives.
            // Example: a range of 100 gives 90 or 200.
            if (signType == 1) {
                mDistance = scopeDistance - 10
            } else {
                mDistance = scopeDistance + 100
            }
            tv_sigin_title.text = it.name
            tv_time.text = "培训开始时间：" + it.beginTime
            tv_address_title.text = "培训场地"
            tv_address.text = it.cmsSite.siteAddress
            // Times arrive as YMDHMS strings and are parsed to ms. currentTime is the server's
            // clock, and every window check uses it rather than the device clock.
            startedTime = TimeUtil.stringToLong(it.beginTime, TimeUtil.fromatTypeYMDHMS)
            signTime = TimeUtil.stringToLong(it.signTime, TimeUtil.fromatTypeYMDHMS)
            signDelayTime = TimeUtil.stringToLong(it.signDelayTime, TimeUtil.fromatTypeYMDHMS)
            currentTime = TimeUtil.stringToLong(it.currentTime, TimeUtil.fromatTypeYMDHMS)
            initView()
        })
        trainingModel.mOverRequest.observe(this, Observer { data ->
            requestState(data)
        })
        viewModel.examIsSignInLiveData.observe(this, Observer {
            // A non-zero trainPlanId marks the exam as part of a training plan and overrides the
            // isTrain and trainId extras.
            if (it.trainPlanId != 0L) {
                isTrain = true
                trainId = it.trainPlanId
            }
                // Already signed in: skip this screen and go straight to the exam details.
                if (it.status == EnumSignInStatusExam.CODE_SIGNSTATUS1){
                    loggerE(pattern.toString()+"跳转去考试")
                    ActivitySkipUtils.toExamDetailsSignIn(this,pattern,planId,EnumSignInExam.CODE_SIGN_YES,it.status,
                        examCountHistory,examCount,it.planName,isTrain,trainId)
                    finish()
                }else{
                    //考试签到
                    planId = it.planId
                    trainStaffId = it.userId
                    // For exams this screen only signs in; sigInOut is never 2 here.
                    sigInOut = 1
                    //签到类型
                    signType = it.signInType
                    //允许误差范围
                    scopeDistance =it.distance
                    if (signType == 1) {
                        mDistance = scopeDistance - 10
                    } else {
                        mDistance = scopeDistance + 100
                    }
                    signLatitude = it.latitude.toDouble()
                    signLongtitude = it.longitude.toDouble()
                    tv_sigin_title.text = it.planName
                    tv_address.text = it.siteName
                    tv_address_title.text = "考试场地"
                    tv_time.text = "考试开始时间：" + TimeUtil.longToString(it.startedTime, TimeUtil.fromatTypeYMDHMS)
                    //开始时间
                    startedTime = it.startedTime
                    //签到时间
                    signTime =it.signInTime
                    //签到延迟时间
                    signDelayTime = it.startedTime
                    //当前时间
                    currentTime =it.newTime
                    // Called last so that every field above is set when it reads them. For exams
                    // the window closes at the exam start, because signDelayTime is startedTime.
                    initView()
                }

        })
        // Result of signIn for an exam: an EvenBusExamEntity(0) event is posted, then the exam
        // details open with the title text as the plan name.
        viewModel.examSignInData.observe(this, Observer {
            EventBusUtils.sendEvent(EvenBusExamEntity(0))
            //考试签到成功
            ActivitySkipUtils.toExamDetailsSignIn(this,pattern,planId,EnumSignInExam.CODE_SIGN_YES,EnumSignInStatusExam.CODE_SIGNSTATUS1,
                examCountHistory,examCount,tv_sigin_title.text.toString(),isTrain,trainId)
            finish()

        })
        viewModel.examIsSignInErrorLiveData.observe(this, Observer {
            // Error code "1003" also closes the screen; the error message is shown in every case.
            if (it.errorCode == "1003"){
                finish()
            }
            showMsg(it.errorMsg.toString())
        })

    }

    private fun initLocationOption() {
        // Builds the failure dialog with only its positive button. It then starts a location
        // client that requests a fix every 1000 ms in GCJ-02 coordinates, the input updateView
        // converts from.
        locationDialog = CustomDialog(this)
        locationDialog.findViewById<TextView>(R.id.tv_title).text = getString(R.string.location_error_title)
        locationDialog.findViewById<TextView>(R.id.tv_content).text = getString(R.string.location_error_content)
        locationDialog.findViewById<TextView>(R.id.tv_negative).visibility = View.GONE
        locationDialog.findViewById<View>(R.id.view_line).visibility = View.GONE
        locationDialog.findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            locationDialog.dismiss()
        }
        //定位初始化
        locationClient = LocationClient(applicationContext)
        //声明LocationClientOption对象
        var option = LocationClientOption()
        //声明定位监听
        myLocationListener = MyLocationListener()
        locationClient.registerLocationListener(myLocationListener)
        //高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        //返回国测局经纬度坐标系：gcj02
        option.setCoorType("gcj02")
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000)
        //设置是否需要地址信息
        option.setIsNeedAddress(true)
        //设置是否需要地址描述
        option.setIsNeedLocationDescribe(true)
        //可选，设置是否需要设备方向结果
        option.setNeedDeviceDirect(false)
        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true)
        //设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(true)
        //可选，是否需要位置描述信息
        option.setIsNeedLocationDescribe(true)
        //可选，是否需要周边POI信息
        option.setIsNeedLocationPoiList(true)
        //可选，设置是否收集Crash信息
        option.SetIgnoreCacheException(false)
        //可选，设置是否开启Gps定位
        option.setOpenGps(true)
        //可选，设置定位时是否需要海拔信息
        option.setIsNeedAltitude(false)
        // The options are applied before start, and results go to myLocationListener.
        locationClient.locOption = option
        //开始定位
        locationClient.start()

    }

    /**
     * Shows the failure hint row and the dialog. It is called from the diagnostic callback, which
     * can only fire after initLocationOption has created locationDialog.
     */
    fun showLocationDialog() {
        locationError()
        locationDialog.show()
    }

    fun dissmisLocationDialog() {
        // Called after each GPS, network or offline result, so the client stops after the first
        // such fix and the distance is measured once per screen. The isInitialized checks let
        // onDestroy call this when location was never started, as with photo sign-in.
        if (this::locationClient.isInitialized) {
            locationClient.unRegisterLocationListener(myLocationListener)
            locationClient.stop()
        }
        if (this::locationDialog.isInitialized) {
            locationDialog.dismiss()
        }
    }

    /**
     * 实现定位回调
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            val sb: StringBuffer = StringBuffer(256)
            // Only GPS, network and offline results update the distance; the other types are only
            // logged.
            if (location.locType != BDLocation.TypeServerError) {
                sb.append("\nlatitude : ") // 纬度
                sb.append(location.latitude)
                sb.append("\nlongtitude : ")// 经度
                sb.append(location.longitude)
                if (location.locType == BDLocation.TypeGpsLocation) {// GPS定位结果
                    dissmisLocationDialog()
                    updateView(location)
                    sb.append("\nspeed : ")
                    sb.append(location.speed)// 单位：公里每小时
                    sb.append("\nsatellite : ")
                    sb.append(location.satelliteNumber)
                    sb.append("\nheight : ")
                    sb.append(location.altitude)// 单位：米
                    sb.append("\ngps status : ")
                    sb.append(location.gpsAccuracyStatus)
                    sb.append("\ndescribe : ")
                    sb.append("gps定位成功")
                } else if (location.locType == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    dissmisLocationDialog()
                    updateView(location)
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ")
                        sb.append(location.altitude)// 单位：米
                    }
                    // 运营商信息
                    sb.append("\noperationers : ")
                    sb.append(location.operators)
                    sb.append("\ndescribe : ")
                    sb.append("网络定位成功")
                } else if (location.locType == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    dissmisLocationDialog()
                    updateView(location)
                    sb.append("\ndescribe : ")
                    sb.append("离线定位成功，离线定位结果也是有效的")
                } else if (location.locType == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ")
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因")
                } else if (location.locType == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ")
                    sb.append("网络不同导致定位失败，请检查网络是否通畅")
                } else if (location.locType == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ")
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机")
                }
                loggerE(sb.toString())
            }
        }

        /**
         * The failure diagnostics (types 3 to 9 under the checked location types) show the failure
         * dialog; the network-success hints are only logged.
         */
        override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String?) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage)
            val sb = StringBuffer(256)
            sb.append(
                "诊断结果: "
            )
            if (locType == BDLocation.TypeNetWorkLocation) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好")
                    sb.append(
                        "\n" + diagnosticMessage
                    )
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好")
                    sb.append(
                        "\n" + diagnosticMessage
                    )
                }
            } else if (locType == BDLocation.TypeNetWorkException) {
                if (diagnosticType == 3) {
                    showLocationDialog()
                    sb.append("定位失败，请您检查您的网络状态")
                    sb.append(
                        "\n" + diagnosticMessage
                    )
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    showLocationDialog()
                    sb.append("定位失败，无法获取任何有效定位依据")
                    sb.append(
                        "\n" + diagnosticMessage
                    )
                } else if (diagnosticType == 5) {
                    showLocationDialog()
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位")
                    sb.append("\n" + diagnosticMessage)
                } else if (diagnosticType == 6) {
                    showLocationDialog()
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试")
                    sb.append(
                        "\n" + diagnosticMessage
                    )
                } else if (diagnosticType == 7) {
                    showLocationDialog()
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试")
                    sb.append(
                        "\n" + diagnosticMessage
                    )
                } else if (diagnosticType == 9) {
                    showLocationDialog()
                    sb.append("定位失败，无法获取任何有效定位依据")
                    sb.append(
                        "\n" + diagnosticMessage
                    )
                }
            } else if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    showLocationDialog()
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限")
                    sb.append(
                        "\n" + diagnosticMessage
                    )
                }
            }
            val locTypeDescription = sb.toString()
            loggerE(locTypeDescription)

        }


    }

    /**
     * 根据定位结果更新与签到地点的距离
     */
    private fun updateView(location: BDLocation) {
        //定位成功之后逻辑
        loggerE("${location.latitude}---" + location.longitude + "------经纬度1")
        // The fix passes through LocationUtils.gcj02_To_Gps84; index 0 is latitude and index 1 is
        // longitude, the same order used for the site point in distance.
        var bdLatitude =
            LocationUtils.gcj02_To_Gps84(location.latitude, location.longitude)
        latitude = bdLatitude[0]
        longitude = bdLatitude[1]
        loggerE("${latitude}---" + longitude + "------经纬度2")
        // mDistance becomes the measured distance to the site and is re-evaluated with time 0,
        // which means the stored currentTime.
        mDistance = LocationUtils.distance(signLatitude, signLongtitude, latitude, longitude)
        loggerE("${mDistance}------距离")
        siginStateView(mDistance, 0)
    }

    /**
     * Out of range always disables. In range, sign-out or a time at or after signTime enables: the
     * late state for sign-in past signDelayTime, the normal state otherwise. In range but before
     * signTime, nothing changes. Example: range 100, distance 80, signTime 09:00, signDelayTime
     * 09:30 and time 09:40 give the late state.
     */
    fun siginStateView(mDistance: Double, time: Long) {
        var addDistance = mDistance
        //mDistance 为签到距离
        loggerE("是否进入范围")
        var currentTime = time
        // The work runs in a MainScope coroutine, so it happens after the current call returns, in
        // order with other launches.
        MainScope().launch {
            if (currentTime == 0L) {
                currentTime = this@SiginInActivity.currentTime
            }
            if (addDistance > scopeDistance) {
                //不在签到范围内
                unlikableView()
            } else if (sigInOut == 2 || currentTime >= signTime) {
                if (sigInOut == 1 && currentTime > signDelayTime) {
                    overtimeView()
                } else {
                    beBeingSigin()
                }
            }
        }
    }

    /**
     * 展示定位失败
     */
    fun locationError() {
        // Shows the distance hint row with the failure text and red icon; the dialog uses the same
        // text resource.
        ly_loaction_distance_hint.visibility = View.VISIBLE
        tv_loaction_hint.text = getString(R.string.location_error_content)
        iv_loaction_hint.setImageResource(R.mipmap.icon_red_fail_16)
    }

    override fun onDestroy() {
        // Location is stopped first. The timer cancels are posted to the main looper, and only for
        // timers that were created.
        dissmisLocationDialog()
        if (this::timeCountDown.isInitialized) {
            handle.post {
                timeCountDown.cancel()
            }
        }
        if (this::startSiginCountDown.isInitialized) {
            handle.post {
                startSiginCountDown.cancel()
            }
        }
        super.onDestroy()
    }

}
