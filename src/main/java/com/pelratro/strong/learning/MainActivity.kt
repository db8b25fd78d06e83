/*
 * Runs the app's main screen: a bottom tab bar that swaps five fragments (message, repository,
 * home, training, exam) inside one container, a header with login, points and search, and a QR
 * scanner. Taps on tabs go through toLogin, which checks the stored login flag for tabs 0, 3 and 4
 * before setTabSelection adds or shows a fragment, and currentTag records the selected tab.
 * EventBus events and push messages call performClick on the same tab buttons, so they take the
 * normal click path. Observers registered in initObserve handle update checks, user details,
 * unread counts and scan lookups. onActivityResult stores the parsed scan in codeData before the
 * training observer reads it.
 */
package com.pelratro.strong.learning

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.jpush.android.api.JPushInterface
import cn.jzvd.Jzvd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelratro.strong.learning.common.ActivityRequestCode
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.common.EnumBizMsgType
import com.pelratro.strong.learning.common.EnumSignInExam
import com.pelratro.strong.learning.common.EnumTrainFlowType
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.dialog.BaseDialog
import com.pelratro.strong.learning.download.DownloadAppUtils
import com.pelratro.strong.learning.download.UpdateDownloadListener
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.eventbus.EvenBusSelectorHome
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.extension.installApk
import com.pelratro.strong.learning.model.MessageModel
import com.pelratro.strong.learning.model.SiginModel
import com.pelratro.strong.learning.model.TrainingModel
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.activity.classtraining.CourseDetailsActivity
import com.pelratro.strong.learning.ui.activity.exam.ExamActivity
import com.pelratro.strong.learning.ui.activity.myInfo.MineActivity
import com.pelratro.strong.learning.ui.activity.myInfo.integral.IntegralActivity
import com.pelratro.strong.learning.ui.activity.search.SearchActivity
import com.pelratro.strong.learning.ui.activity.sigin.SiginInActivity
import com.pelratro.strong.learning.ui.activity.user.LoginActivity
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.CodeData
import com.pelratro.strong.learning.ui.entity.EvenIntegralSore
import com.pelratro.strong.learning.ui.entity.Photo
import com.pelratro.strong.learning.ui.entity.PushMsg
import com.pelratro.strong.learning.ui.entity.ReNewEntity
import com.pelratro.strong.learning.ui.entity.RefreshMsgList
import com.pelratro.strong.learning.ui.entity.RefreshUnReadMsg
import com.pelratro.strong.learning.ui.entity.SwitchRepository
import com.pelratro.strong.learning.ui.entity.ToLogin
import com.pelratro.strong.learning.ui.entity.ToTrainPlan
import com.pelratro.strong.learning.ui.entity.UserInfoEntity
import com.pelratro.strong.learning.ui.entity.UserLoginEntity
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationFragment
import com.pelratro.strong.learning.ui.fragment.home.HomeFragment
import com.pelratro.strong.learning.ui.fragment.message.MessageFragment
import com.pelratro.strong.learning.ui.fragment.repository.RepositoryFragment
import com.pelratro.strong.learning.ui.fragment.training.TrainingFragment
import com.pelratro.strong.learning.utils.ActivitySkipUtils
import com.pelratro.strong.learning.utils.ActivityTask
import com.pelratro.strong.learning.utils.GlobalUtil
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.Propagandizes
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.HomeCurveRg
import com.pelratro.strong.learning.widget.MyDialog
import com.pelratro.strong.learning.widget.SongBoldTextView
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import java.text.NumberFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions
import q.rorbin.badgeview.Badge
import unnamed.showToast

@BindEventBus
class MainActivity : BaseActivity<UserPublicModel>() {

    /**
     * Used only by setTabSelection to open the hide/show transactions.
     */
    private val homeFragmentManager: FragmentManager by lazy {
        supportFragmentManager
    }
    lateinit var bindTarget: Badge

    override fun getLayoutRes(): Int = R.layout.activity_main

    /**
     * Index of the selected tab, using the numbering in setTabSelection: 0 message, 1 repository,
     * 2 home, 3 training, 4 exam. toLogin also uses it as a child index of main_RadioGroup to
     * restore the previous check.
     */
    private var currentTag = 2

    /**
     * Each fragment is created the first time its tab is selected and then kept for reuse. Null
     * means it has not been added to homeContainer yet.
     */
    var messageFragment: MessageFragment? = null
    private var repositoryFragment: RepositoryFragment? = null
    private var homeFragment: HomeFragment? = null
    private var trainingFragment: TrainingFragment? = null
    private var learnFragment: ExaminationFragment? = null

    /**
     * Set to true only when setTabSelection picks the exam branch. onRestart reads it to decide
     * whether to refresh the exam list.
     */
    var visibleExmaFragment = false
    /**
     * Becomes true once either update observer has answered. initHomePage waits for it before
     * showing the home tab.
     */
    var queryReNew = false
    var reNewEntity: ReNewEntity? = null
    var userInfoEntity: UserInfoEntity? = null

    /**
     * Cached copy of the KVUtils "isLogin" flag, refreshed in onResume and on UserLoginEntity. The
     * header click listeners read this cache, while toLogin and refreshUnReadMsg read KVUtils
     * directly.
     */
    var isLogin: Boolean = false

    /**
     * Sequence numbers passed to JPushInterface.setAlias and setTags in the user-detail observer.
     */
    var AliasSequence: Int = 1
    var TagsSequence: Int = 2

    /**
     * planId holds the plan from the last exam QR scan and is reused by the examIsSignInLiveData
     * observer. A non-zero examPlanId limits that scan to one matching plan.
     */
    private var planId = 0L
    var examPlanId = 0L

    /**
     * The eventBus overloads are told apart by event type, and each one runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(entity: EvenIntegralSore) {
        // A null count leaves the shown points unchanged, whereas setUserDetail(null) would show
        // "0".
        if (null != entity.count) {
            setUserDetail(entity.count)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(entity: ToTrainPlan) {
        // performClick fires the radio group listener, so this event goes through toLogin(3) and
        // its login check.
        findViewById<RadioButton>(R.id.main_training).performClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(entity: UserLoginEntity) {
        // After a login, reloads both user-detail streams and the unread count, then relabels the
        // header button from the fresh flag.
        viewModel.getUserDetaill()
        viewModel.queryUserDetail()
        refreshUnReadMsg()
        isLogin =
            KVUtils.getData("isLogin", false)
        findViewById<SongBoldTextView>(R.id.home_mine_btn).text =
            if (isLogin) "我的" else "登录"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(entity: RefreshUnReadMsg) {
        refreshUnReadMsg()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(pushMsg: PushMsg) {
        //消息推送
        refreshUnReadMsg()
        disposePushMsg(pushMsg.msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(bean: ToLogin) {
        toLoginActivity(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusSelectorHome(entity: EvenBusSelectorHome) {
        // Indices match setTabSelection. Index 2 clicks the home ImageView because home is not a
        // RadioButton. Values outside 0..4 do nothing.
        when (entity.index) {
            0 -> {
                findViewById<RadioButton>(R.id.main_message).performClick()
            }
            1 -> {
                findViewById<RadioButton>(R.id.main_respository).performClick()
            }
            2 -> {
                findViewById<ImageView>(R.id.main_home).performClick()
            }
            3 -> {
                findViewById<RadioButton>(R.id.main_training).performClick()
            }
            4 -> {
                findViewById<RadioButton>(R.id.main_learn).performClick()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(data: SwitchRepository) {
        // Stored before the click so that a repository fragment created for the first time
        // receives the data through newInstance. An existing fragment gets it through switchClass
        // instead.
        switchRepository = data
        isSwitch = true
        repositoryFragment?.switchClass(data)
        findViewById<RadioButton>(R.id.main_respository).performClick()
    }

    var isSwitch = false
    var switchRepository = SwitchRepository(arrayListOf(), 0)
    /**
     * Formats points with the default locale's grouping and fraction rules, so 12345.5 shows as
     * "12,345.5" in an English locale.
     */
    var nf = NumberFormat.getInstance()

    /**
     * These view models are created lazily on first access and are scoped to this activity.
     */
    val trainingModel by lazy { ViewModelProvider(this).get(TrainingModel::class.java) }

    val messgeModel by lazy { ViewModelProvider(this).get(MessageModel::class.java) }

    val siginModel by lazy { ViewModelProvider(this).get(SiginModel::class.java) }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private var backPressTime: Long = 0

    private lateinit var animation: Animation

    override fun initViewModel(): Class<UserPublicModel> = UserPublicModel::class.java

    /**
     * Steps run in order: notification check, update query, loading the search animation used
     * later by onActivityResult, listeners, promotion data, cached points, permissions, then user
     * loading for logged-in users. Everything sits in one try, so an exception skips the remaining
     * steps and is only logged.
     */
    override fun initData() {
        try {
            // Any result other than 1 from isNotificationEnabled opens the prompt dialog.
            if (JPushInterface.isNotificationEnabled(this) != 1) {
                pushPermissionDialog()
            }
            "Main_initData".loggerE()
            // The answer comes back through reNewData or notNewData, and those observers decide
            // whether the home tab is selected first.
            viewModel.queryReNew()
            animation =
                AnimationUtils.loadAnimation(this, R.anim.anim_search_narrow)

            initListener()

            // Only the four RadioButton ids are mapped here. The home tab is an ImageView with its
            // own click listener below.
            findViewById<HomeCurveRg>(R.id.main_RadioGroup).setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.main_learn -> {
                        //考试
                        toLogin(4)
                    }
                    R.id.main_message -> {
                        //消息
                        toLogin(0)
                    }
                    R.id.main_training -> {
                        //培训
                        toLogin(3)
                    }
                    R.id.main_respository -> {
                        //资料库
                        toLogin(1)
                    }
                }
            }

            findViewById<ImageView>(R.id.main_home).setOnClickListener {
                selectorHome()
            }
            initPropaganda()
            // Shows the points only if a user entity has already been received. Otherwise the text
            // is left as it is.
            userInfoEntity?.let {
                setUserDetail(it.integralScore)
            }
            initPermissions()

            // User details and the unread count are requested only when the stored login flag is
            // set.
            if (KVUtils.getData("isLogin", false)) {
                viewModel.getUserDetaill()
                viewModel.queryUserDetail()
                refreshUnReadMsg()
            }
        } catch (e: Exception) {
            "${e.message}".loggerE()
        }
    }

    //启动页推送通知没有开启弹窗
    private fun pushPermissionDialog() {
        // The negative button only closes the dialog. The positive button closes it and opens the
        // app's notification settings through JPush.
        val dialog = MyDialog(this)
        dialog.setContentView(R.layout.dialog_custom)
        dialog.findViewById<TextView>(R.id.tv_content).text = "请打开通知推送权限"
        dialog.findViewById<TextView>(R.id.tv_title).text = "温馨提示"

        dialog.findViewById<TextView>(R.id.tv_negative).setOnClickListener { dialog.dismiss() }

        dialog.findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            dialog.dismiss()
            JPushInterface.goToAppNotificationSettings(this)
        }
        dialog.show()
    }


    /**
     * 列表数据广告
     */
    private fun initPropaganda() {
        try {
            //先读取本地的，再请求服务端的
            if (Propagandizes.lists.size == 0) {
                try {
                    val jsonData =
                        KVUtils.getData("propaganda_data", "")
                    if (jsonData.isNotEmpty()) {
                        val listType = object :
                            TypeToken<MutableList<Photo>>() {}.type
                        Propagandizes.lists = Gson().fromJson(jsonData, listType)
                    }
                } catch (e: Exception) {
                    "宣传列表本地数据解析报错${e.message}".loggerE()
                }

                // The error handler is empty, so after a failed request the list keeps whatever
                // the local copy supplied.
                MyApplication.service.propaganda()
                    .compose(SchedulerProvider.getInstance()?.applySchedulers())
                    .subscribe({
                        Propagandizes.lists = it.data!!.photo
                        val jsonData = Gson().toJson(it.data?.photo)
                        KVUtils.saveData("propaganda_data", jsonData)
                    }, {})
            }
        } catch (e: Exception) {
            "${e.message}".loggerE()
        }
    }

    //是否跳转到主页(强制更新不调转主页，不强制更新跳转主页)
    private fun initHomePage() {
        // The home tab is selected only after the update check has answered. If there is no update
        // (reNewEntity null) or isCompel is 0, tab 2 is shown. If isCompel is 1, no tab is
        // selected and the forced-update dialog stays alone.
        if (queryReNew && (null == reNewEntity || reNewEntity!!.isCompel != 1)) {
            setTabSelection(2)
        }
    }

    //设置被积分
    fun setUserDetail(t: Double?) {
        // A null score shows "0". Otherwise nf formats the value.
        if (t != null) {
            findViewById<TextView>(R.id.tv_home_integral).text = nf.format(t)
        } else {
            findViewById<TextView>(R.id.tv_home_integral).text = "0"
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the login flag on every resume so the header label matches it. Logged-out users
        // see 0 points.
        isLogin = KVUtils.getData("isLogin", false)
        findViewById<SongBoldTextView>(R.id.home_mine_btn).text =
            if (isLogin) "我的" else "登录"
        if (!isLogin) {
            findViewById<TextView>(R.id.tv_home_integral).text = "0"
        }
    }

    private fun initListener() {
        findViewById<SongBoldTextView>(R.id.home_mine_btn).setOnClickListener {
            if (isLogin) {
                startActivity(Intent(this, MineActivity::class.java))
            } else {
                toLoginActivity(this)
            }
        }
        findViewById<LinearLayout>(R.id.home_integral).setOnClickListener {
            if (isLogin) {
                startActivity(Intent(this, IntegralActivity::class.java))
            } else {
                toLoginActivity(this)
            }
        }

        // Opens search with type 1 and a hint. When it returns, onActivityResult plays the
        // narrowing animation on search_view.
        findViewById<TextView>(R.id.tv_search_home).setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("hintValue", "北部港湾")
            startActivityForResult(intent, ActivityRequestCode.SEARCHCODE_HOME)
        }

        //右侧扫一扫点击事件
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            startScan()
        }
    }

    override fun initObserve() {
        // Caches the entity so initData can show its points again, and updates the points display
        // now.
        viewModel.userInfo.observe(this, Observer {
            userInfoEntity = it
            setUserDetail(it.integralScore)
        })

        viewModel.userInfoDeatilLiveData.observe(this, Observer {
            // Registers a per-user push alias and org/post tags. For id 42, orgId 7 and postId 3
            // this gives alias "user42" and tags "org7" and "post3".
            JPushInterface.setAlias(this, AliasSequence, "user${it!!.id}")
            val tags = setOf("org${it.orgId}", "post${it.postId}")
            JPushInterface.setTags(this, TagsSequence, tags)
        })

        //New
        viewModel.reNewData.observe(this, Observer {
            // Both update observers mark the check as answered before calling initHomePage. Only
            // this one keeps the entity, so its isCompel can stop the home tab from being
            // selected.
            queryReNew = true
            reNewEntity = it
            initHomePage()
            showReNewData(it!!)
        })

        //NotNew
        viewModel.notNewData.observe(this, Observer {
            queryReNew = true
            reNewEntity = null
            initHomePage()
        })

        // Routes a scanned training plan. If isSign is 1 and signStatus is neither 2 nor 1, it
        // opens sign-in. If signStatus is 1, it opens sign-in only when some sign-out step
        // directly follows a step with status 1; otherwise it opens course details. If isSign is
        // not 1 or signStatus is 2, it opens course details. Every branch uses the plan id from
        // codeData.
        trainingModel.coursePlanDetailLiveData.observe(this, Observer {
            try {
                var showButtom = false
                if (it.isSign == 1 && it.trainStaff.signStatus != 2) {
                    if (it.trainStaff.signStatus == 1) {
                        it.trainPlanFlowVoList.forEachIndexed { index, trainCoursePlanEntity ->
                            if (trainCoursePlanEntity.type == EnumTrainFlowType.sigOutCode && it.trainPlanFlowVoList[index - 1].status == 1) {
                                showButtom = true
                            }
                        }
                        if (showButtom) {
                            SiginInActivity.newInstance(
                                this,
                                1,
                                codeData.trainPlanVo.id,
                                true
                            )
                        } else {
                            CourseDetailsActivity.newIntance(
                                this,
                                codeData.trainPlanVo.id
                            )
                        }
                    } else {
                        SiginInActivity.newInstance(
                            this,
                            1,
                            codeData.trainPlanVo.id,
                            true
                        )
                    }
                } else {
                    CourseDetailsActivity.newIntance(
                        this,
                        codeData.trainPlanVo.id
                    )
                }
            } catch (e: Exception) {
                "判断是否跳转签到报错:${e.message}".loggerE()
            }
        })

        // Ends the loading started in onActivityResult. Any errorCode other than "00000000" is
        // reported as a wrong QR code.
        trainingModel.mOverRequest.observe(this, Observer {
            closeLoading()
            if (it.errorCode != "00000000")
                showMsg("请扫描正确的二维码")
        })

        // Badge rule: a count of 0 or less hides it, 1 to 99 shows the number, and above 99 shows
        // the more_msg string. For example, 150 shows more_msg.
        messgeModel.unReadMsgCountData.observe(this, Observer {
            if (it > 0) {
                findViewById<TextView>(R.id.tv_msg_content).visibility = View.VISIBLE
                if (it > 99)
                    findViewById<TextView>(R.id.tv_msg_content).text =
                        getString(R.string.more_msg)
                else
                    findViewById<TextView>(R.id.tv_msg_content).text = it.toString()
            } else {
                findViewById<TextView>(R.id.tv_msg_content).visibility = View.GONE
            }
        })

        // The plan counts as training when trainPlanId is non-zero, and only then is that id
        // passed on. The plan id sent is the scanned planId, not one taken from the response.
        siginModel.examIsSignInLiveData.observe(this, Observer {
            val isTraining = it.trainPlanId != 0L
            ActivitySkipUtils.toExamDetailsSignIn(
                this,
                it.pattern,
                planId,
                EnumSignInExam.CODE_SIGN_YES,
                it.status,
                it.examCountHistory,
                it.examCount,
                it.planName,
                isTraining,
                if (isTraining) it.trainPlanId else 0L
            )
        })

        // Shows the server's error message for any failure, and always ends the loading.
        siginModel.mOverRequest.observe(this, Observer {
            if (it.errorCode != "00000000") {
                showMsg("${it.errorMsg}")
            }
            closeLoading()
        })
    }

    /**
     * 显示更新弹框
     *
     * @param bean
     */
    fun showReNewData(bean: ReNewEntity) {
        // Before the dialog appears, deleteFile is called with the path stored under
        // "ApkFilePath".
        com.pelratro.strong.learning.extension.deleteFile(KVUtils.getData("ApkFilePath", ""))
        val dialog = BaseDialog(this, R.layout.dialog_renew_layout)
        dialog.setText(R.id.renewContent, bean.comment)
        // For a forced update (isCompel 1) the cancel button is hidden, and together with
        // setCancelable(false) the dialog cannot be dismissed.
        if (bean.isCompel == 1) {
            dialog.findViewByRootView<ImageView>(R.id.tv_cancel).visibility = View.GONE
        }
        dialog.setCancelClickListener(R.id.tv_cancel)
        // While downloading, the confirm button is disabled and cancel is hidden so the download
        // cannot be started twice. Progress appears as "NN%" on the button. When the download
        // finishes, the APK is installed and the dialog closes. On error, the button is re-enabled
        // and cancel becomes visible again, even for a forced update.
        dialog.setOnClickListener(
            R.id.confirmTv,
            View.OnClickListener {
                (dialog.findViewByRootView(R.id.confirmTv) as TextView).isEnabled = false
                dialog.findViewByRootView<ImageView>(R.id.tv_cancel).visibility = View.GONE
                dialog.setText(R.id.confirmTv, "开始下载...")
                DownloadAppUtils.download(bean.appPath, this, object : UpdateDownloadListener {
                    override fun onStart() {
                    }

                    override fun onDownload(progress: Int) {
                        dialog.setText(R.id.confirmTv, "$progress%")
                    }

                    override fun onFinish(path: String) {
                        installApk(this@MainActivity, path)
                        dialog.dismiss()
                    }

                    override fun onError(e: Throwable) {

                        (dialog.findViewByRootView(R.id.confirmTv) as TextView).isEnabled = true
                        dialog.findViewByRootView<ImageView>(R.id.tv_cancel).visibility =
                            View.VISIBLE
                        dialog.setText(R.id.confirmTv, "下载失败")
                    }
                })
            })
        // Back and outside taps do not close the dialog, so it closes only through the cancel or
        // finish paths.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * EasyPermissions requests all four permissions together with request code 10001, and this
     * happens on every initData.
     */
    var PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能"
    var PERMISSION_STORAGE_CODE = 10001
    var PERMS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * 获取读写权限
     */
    private fun initPermissions() {
        EasyPermissions.requestPermissions(
            this,
            PERMISSION_STORAGE_MSG,
            PERMISSION_STORAGE_CODE,
            *PERMS

        )
    }

    /**
     * 提示登录
     */
    private fun toLogin(index: Int) {
        // Tabs 0, 3 and 4 need the stored login flag. If it is not set, the radio check goes back
        // to the previous tab, or to home if that was current, and LoginActivity opens without a
        // tab switch. Tab 1 is open to everyone. Afterwards the title bar is hidden only while the
        // message tab is current.
        when (index) {
            0, 3, 4 -> {
                if (!KVUtils.getData("isLogin", false)) {
                    // currentTag doubles as the radio group child index. With currentTag 3, a
                    // logged-out tap on message re-checks child 3.
                    if (currentTag == 2) {
                        selectorHome()
                    } else {
                        (findViewById<HomeCurveRg>(R.id.main_RadioGroup)
                            .getChildAt(currentTag) as RadioButton?)?.run {
                            isChecked = true
                        }
                    }
                    startActivity(Intent(this, LoginActivity::class.java))
                } else {
                    currentTag = index
                    setTabSelection(index)
                    //空间暂不能点中效果
                    findViewById<ImageView>(R.id.main_home)
                        .setImageDrawable(
                            AppCompatResources.getDrawable(
                                this,
                                R.mipmap.icon_logo1_pre
                            )
                        )
                }
            }
            1 -> {
                currentTag = index
                setTabSelection(index)
                //空间暂不能点中效果
                findViewById<ImageView>(R.id.main_home)
                    .setImageDrawable(
                        AppCompatResources.getDrawable(
                            this,
                            R.mipmap.icon_logo1_pre
                        )
                    )
            }
        }
        if (currentTag == 0) {
            findViewById<LinearLayout>(R.id.mainTitlell).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.mainTitlell).visibility = View.VISIBLE
        }
    }

    private fun selectorHome() {
        (findViewById<HomeCurveRg>(R.id.main_RadioGroup).getChildAt(2) as RadioButton?)?.run {
            isChecked = true
        }
        findViewById<ImageView>(R.id.main_home)
            .setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.mipmap.icon_logo1
                )
            )
        currentTag = 2
        setTabSelection(2)
        findViewById<LinearLayout>(R.id.mainTitlell).visibility = View.VISIBLE
        // Home uses the primary bar colour with light status bar icons.
        ImmersionBar.with(this)
            .barColor(R.color.colorPrimary)
            .statusBarDarkFont(false)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the video player used the back press itself, and then
        // nothing else happens.
        if (Jzvd.backPress()) {
            return
        }
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            processBackPressed()
        }
    }

    private fun processBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Exit needs two presses within 2000 ms. A press at t=10000 shows the toast, and one at
        // t=11500 (1500 apart) clears ActivityTask and finishes. A second press at t=12500 (2500
        // apart) would only show the toast again.
        if (currentTimeMillis - backPressTime > 2000) {
            String.format(GlobalUtil.getString(R.string.press_again_to_exit), GlobalUtil.getAppName())
                .showToast()
            backPressTime = currentTimeMillis
        } else {
            ActivityTask.removeAll()
            super.onBackPressed()
        }
    }


    private fun setTabSelection(index: Int) {
        // Cleared first so that it stays true only while the exam branch is the latest selection.
        visibleExmaFragment = false
        val transaction = homeFragmentManager.beginTransaction()

        //隐藏所有fragment
        hideFragments(transaction)
        // Fragments are hidden, never removed, so each keeps its state between tab switches. Any
        // index outside 0..3 falls through to the exam branch.
        when (index) {
            //message
            0 -> {
                if (messageFragment == null) {
                    messageFragment = MessageFragment.newInstance()
                    transaction.add(R.id.homeContainer, messageFragment!!)
                } else {
                    transaction.show(messageFragment!!)
                }
            }
            //respository
            1 -> {
                if (repositoryFragment == null) {
                    // isSwitch and switchRepository are used only when the fragment is first
                    // created. Later switches go through switchClass.
                    repositoryFragment = RepositoryFragment.newInstance(isSwitch, switchRepository)
                    transaction.add(R.id.homeContainer, repositoryFragment!!)
                } else {
                    transaction.show(repositoryFragment!!)
                }
            }
            //home
            2 -> {
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance()
                    transaction.add(R.id.homeContainer, homeFragment!!)
                } else {
                    transaction.show(homeFragment!!)
                }
            }
            //training
            3 -> {
                if (trainingFragment == null) {
                    trainingFragment = TrainingFragment.newInstance()
                    transaction.add(R.id.homeContainer, trainingFragment!!)
                } else {
                    transaction.show(trainingFragment!!)
                }
            }
            //考试
            else -> {
                if (learnFragment == null) {
                    learnFragment = ExaminationFragment.newInstance()
                    transaction.add(R.id.homeContainer, learnFragment!!)
                } else {
                    transaction.show(learnFragment!!)
                }
                visibleExmaFragment = true
            }
        }
        // commitAllowingStateLoss lets a commit made after onSaveInstanceState, for example from
        // an observer, go ahead without throwing, but the change may be missing from saved state.
        transaction.commitAllowingStateLoss()
    }

    //隐藏所有fragment
    private fun hideFragments(transaction: FragmentTransaction) {
        messageFragment?.run { transaction.hide(this) }
        repositoryFragment?.run { transaction.hide(this) }
        homeFragment?.run { transaction.hide(this) }
        trainingFragment?.run { transaction.hide(this) }
        learnFragment?.run { transaction.hide(this) }
    }

    /**
     * The back key is always consumed here. On the repository tab, the fragment's clickBackUp runs
     * until isBackUp reports true, and then the task moves to the background. Other tabs send the
     * task to the background instead of finishing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (currentTag == 1) {
                if (repositoryFragment!!.isBackUp())
                    moveTaskToBack(true)
                else
                    repositoryFragment!!.clickBackUp()
            } else
                moveTaskToBack(true)
            return true//不执行父类点击事件
        }
        return super.onKeyDown(keyCode, event)//继续执行父类其他点击事件
    }

    override fun onPause() {
        super.onPause()
        // Stops and releases every Jzvd player when the activity pauses.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        floatingRemove()
    }

    //消息推送调取类
    private fun disposePushMsg(notificationExtras: String?) {
        try {
            "消息来了".loggerE()
            EventBusUtils.sendEvent(RefreshMsgList())
            notificationExtras?.run {
                val jsonObject = JSONObject(this)
                val bizMsgType = jsonObject.getString("bizMsgType")

                when (bizMsgType) {
                    EnumBizMsgType.text_msg -> {
                        "消息来了1".loggerE()
                        findViewById<RadioButton>(R.id.main_message).performClick()
                    }
                    EnumBizMsgType.like -> {
                        "消息来了12".loggerE()
                        findViewById<RadioButton>(R.id.main_message).performClick()
                    }
                    EnumBizMsgType.comment_msg -> {
                        "消息来了13".loggerE()
                        findViewById<RadioButton>(R.id.main_message).performClick()
                    }
                    EnumBizMsgType.train_plan_upload_review -> {
                        "消息来了14".loggerE()
                        // trainId arrives as a string. For example "15" opens course details for
                        // plan 15L, and a non-numeric value throws NumberFormatException, which is
                        // caught below.
                        val planId = jsonObject.getString("trainId")
                        CourseDetailsActivity.newIntance(
                            this@MainActivity,
                            planId.toLong()
                        )
                    }
                    EnumBizMsgType.practicetests_upload_review -> {
                        "消息来了15".loggerE()
                        toActivity(ExamActivity::class.java)
                    }
                    EnumBizMsgType.train_plan -> {
                        "消息来了16".loggerE()
                        val planId = jsonObject.getString("trainId")
                        CourseDetailsActivity.newIntance(
                            this@MainActivity,
                            planId.toLong()
                        )
                    }
                    EnumBizMsgType.practicetests -> {
                        "消息来了17".loggerE()
                        toActivity(ExamActivity::class.java)
                    }
                    EnumBizMsgType.news_msg -> {
                        "消息来了18".loggerE()
                        val newsId = jsonObject.getString("newsId")
                        NewsTBSWebViewActivty.newInstance(
                            this@MainActivity,
                            newsId,
                            EnumUserBehaviorType.NewsCode
                        )
                    }
                    EnumBizMsgType.exam_plan -> {
                        "消息来了19".loggerE()
                        toActivity(ExamActivity::class.java)
                    }
                    else -> {
                        //消息推送启动项目后点击推送消息首页默认显示
                        findViewById<ImageView>(R.id.main_home).performClick()
                    }
                }
            }
        } catch (e: Exception) {
            "disposePushMsg${e.message}".loggerE()
        }
    }

    /**
     * The unread count is requested only for logged-in users, and the result reaches the badge
     * observer in initObserve.
     */
    fun refreshUnReadMsg() {
        if (KVUtils.getData("isLogin", false)) {
            messgeModel.getunReadMsgCount()
        }
    }

    override fun onRestart() {
        super.onRestart()
        //重新获取抽考签到状态
        if (null != learnFragment && visibleExmaFragment) {
            learnFragment!!.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.run {
                autoRefresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the stored "openVoice" flag to false every time the activity is created.
        KVUtils.saveData("openVoice", false)
    }

    /**
     * 二维码扫描
     */
    fun startScan() {
        val intent = Intent(this@MainActivity, CaptureActivity::class.java)
        /*ZxingConfig是配置类  可以设置是否显示底部布局，闪光灯，相册， 是否播放提示音  震动 设置扫描框颜色等
                 * 也可以不传这个参数
                 */
        val config = ZxingConfig()
        // The album is disabled, beep, vibration and barcode decoding are on, and the frame
        // corners and scan line use c_378FFD.
        config.isShowAlbum = false //默认显示相册
        config.isPlayBeep = true //扫到二维码播放声音
        config.isShake = true //扫到二维码震动
        config.isDecodeBarCode = true //开启条形码识别
        config.setReactColor(R.color.c_378FFD)//设置扫描框四个角的颜色 默认为白色
        config.setScanLineColor(R.color.c_378FFD)//设置扫描线的颜色 默认白色
        intent.putExtra("zxingConfig", config)
        startActivityForResult(intent, ActivityRequestCode.ZXINGSCANCODE)
    }

    /**
     * Holds the last parsed scan. The coursePlanDetailLiveData observer reads trainPlanVo.id from
     * it.
     */
    lateinit var codeData: CodeData

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The search animation plays on return from search whatever the result code is.
        if (requestCode == ActivityRequestCode.SEARCHCODE_HOME) {
            findViewById<LinearLayout>(R.id.search_view)!!.startAnimation(animation)
        }
        //处理扫描结果
        if (resultCode == RESULT_OK && requestCode == ActivityRequestCode.ZXINGSCANCODE) {
            if (data != null) {
                val content = data.getStringExtra("codedContent")
                logEE("扫描结果为：$content")
                content?.let { result ->
                    try {
                        // A type 2 code fetches the training plan, and the observer routes it. A
                        // type 1 code is an exam: with examPlanId 8 and a scanned planId 9,
                        // planid_isno is shown. Otherwise, a code with isSignIn equal to
                        // CODE_SIGN_YES queries sign-in details, and any other code is refused.
                        // Other types and malformed JSON show please_scan_correct_code.
                        codeData = Gson().fromJson<CodeData>(result, CodeData::class.java)
                        if (codeData.type == 2) {//培训
                            showLoading()
                            trainingModel.getTrainPlanDetail(codeData.trainPlanVo.id)
                        } else if(codeData.type == 1){
                            planId = codeData.planQueryReqVO.planId
                            if (examPlanId != 0L && planId != examPlanId) {
                                showMsg(getString(R.string.planid_isno))
                            } else {
                                if (codeData.planQueryReqVO.isSignIn == EnumSignInExam.CODE_SIGN_YES) {
                                    showLoading()
                                    siginModel.queryExamSignInDetails(planId)
                                } else {
                                    showMsg("本场考测禁止扫码进入")
                                }
                            }
                            // Reset after every exam scan, so the plan restriction applies to one
                            // scan only.
                            examPlanId = 0L
                        }else{
                            showMsg(getString(R.string.please_scan_correct_code))
                        }
                    } catch (e: Exception){
                        showMsg(getString(R.string.please_scan_correct_code))
                        "${e.message}".loggerE()
                    }
                }
            }
        }
    }
}
