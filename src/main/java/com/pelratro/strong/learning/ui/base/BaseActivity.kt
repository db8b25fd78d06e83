/*
 * Provides the shared base for the app's screens: it sets up a common outer layout, links a lazily
 * created view model, and turns its error codes into a state view, toasts or a return to login.
 * onCreate fixes the order of setup, from the base layout and error button to the subclass layout,
 * then observers, data and back buttons. A floating audio player, driven by the app-wide
 * musicControl and floatingConn, is attached in onStart, detached in onStop and rebuilt in
 * onResume when the stored "openVoice" flag is set. Subclasses fill in the empty open hooks to
 * react to playback, removal and reload events.
 */
package com.pelratro.strong.learning.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.logger.Logger
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.dialog.LoadingDialog
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.eventbus.EvenBusRequestEtpEntity
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.activity.user.LoginActivity
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.ui.floatingvoice.BottomVoiceDialogListener
import com.pelratro.strong.learning.ui.floatingvoice.FloatingServiceConnection
import com.pelratro.strong.learning.ui.floatingvoice.FloatingView
import com.pelratro.strong.learning.ui.floatingvoice.FloatingViewListener
import com.pelratro.strong.learning.ui.floatingvoice.PlayService
import com.pelratro.strong.learning.ui.floatingvoice.UpdatePlayListener
import com.pelratro.strong.learning.utils.ActivityTask
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.utils.ToastUtils
import com.pelratro.strong.learning.widget.BottomSheetVoiceDialog
import com.pelratro.strong.learning.widget.MyDialog
import com.pelratro.strong.learning.widget.QMUILoadingView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.dp2px
import java.lang.ref.WeakReference

/**
* <p>描述：Activity基类activity<p>*/
abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {

     /**
      * Holds the runtime simple name of the concrete subclass, not "BaseActivity".
      */
     var mTAG: String = javaClass.simpleName

    /**
     * Each subclass returns the layout that initContentView inflates into the mRootBaseView
     * container of the base layout.
     */
    abstract fun getLayoutRes(): Int

    /**
     * model本类复写
     */
    val viewModel:VM by lazy {
        // The view model is built on first access, which in onCreate is initObserve. Any
        // initViewModel override must be ready by then.
        ViewModelProvider(this).get(initViewModel())
    }
    /** 是否存活  */
    var isActive = false


    /**
     * Stays 0 until isFastDoubleClick first accepts a click, so the first call always passes.
     */
    private var lastClickTime: Long = 0

    /**
     * Built once by getLoading and reused. dissmissLoading and onDestroy only dismiss it, so the
     * same instance survives repeated show and close calls.
     */
    var myloading:MyDialog?=null
    /**
     * 加载中
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.Builder(this)
                .setCancelable(true)
                .setShowMessage(false)
                .create()
    }

      open fun initData(){

       }

    /**
     * The order matters here. The base layout must be set before initBaseView looks up its error
     * button, and the subclass layout must be added before initObserve, initData and backClick
     * run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setScreenRoate(true)
        // The super call installs the shared frame. The subclass layout goes into it, not in place
        // of it.
        super.setContentView(R.layout.activity_base_layout)
        initBaseView()
        mBaseActivity = this

        // The weak reference is what ActivityTask tracks. onDestroy removes the same reference
        // object, so it is kept in a field.
        activityWR = WeakReference<Activity>(mBaseActivity)
        ActivityTask.pushTask(activityWR!!)
        // Only subclasses marked with BindEventBus are registered. The isRegister check keeps a
        // second registration from happening.
        if (!EventBusUtils.isRegister(this) && this.javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            EventBusUtils.register(this)
        }
        
        initContentView()
        setStatus()
    }

    /**
     * 初始化布局文件
     */
    fun initContentView(){
        // The view is inflated without a parent, so the MATCH_PARENT params set below decide its
        // size inside the container.
        val view = layoutInflater.inflate(getLayoutRes(), null)
        var params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // If the base layout has no mRootBaseView, the subclass view is dropped, but observers,
        // data loading and back buttons are still set up.
        if (findViewById<LinearLayout>(R.id.mRootBaseView) != null) {
            val mRootBaseView = findViewById<LinearLayout>(R.id.mRootBaseView)
            mRootBaseView.addView(view, params)
        }


        // These run only after the subclass view is in the hierarchy, so their findViewById calls
        // can reach the subclass's own views.
        initObserve()
        initData()
        backClick()
    }

    open fun initBaseView(){
        // The lookup has a non-null type, so the base layout must contain state_layout_error_bt.
        // The button sends a retry to the reloadData hook.
        findViewById<Button>(R.id.state_layout_error_bt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reloadData()
            }
        })
    }

    /**
     * 返回键结束界面
     */
    open fun backClick(){
        // Each back control is optional and is searched across the whole hierarchy, the subclass
        // layout included. A screen may have a white one, a blue one, both or neither.
        var backBlankTv: TextView? = findViewById(R.id.title_back_white)
        if (backBlankTv != null) {
            backBlankTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
        var blueBackBlankTv: TextView? = findViewById(R.id.title_back_blue)
        if (blueBackBlankTv != null) {
            blueBackBlankTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
    }

    /**
     * true forces portrait and false forces landscape. onCreate always starts in portrait, so a
     * subclass must call this with false afterwards to rotate.
     */
    fun setScreenRoate(screenRoate: Boolean) {
        if (screenRoate) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//强制为竖屏
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)//强制为横屏
        }
    }

    /**
     * 跳转页面
     */
    fun <T> toActivity(clazz: Class<T>) {
        startActivity(Intent(this, clazz))
    }

    open fun reloadData(){

    }

    open fun initObserve() {
        // Every value posted to mOverRequest, success included, goes through requestState, which
        // subclasses may override.
        viewModel.mOverRequest.observe(this, object : Observer<ErrorData> {
            override fun onChanged(data: ErrorData) {
                requestState(data)
            }

        })

    }

    open fun requestState(error: ErrorData) {
        // The loading dialog is closed for every outcome before the code is looked at.
        closeLoading()
        // Any code other than "00000000" is handled as an error. The "00000000" branch hides the
        // state layout again.
        if (!"00000000".equals(error.errorCode)) {
            // "1002" shows the full-page error state with its retry button instead of a toast.
            // Both views are looked up as nullable, so a layout may lack either one.
            if ("1002".equals(error.errorCode)) {
                var stateLayout = findViewById<View>(R.id.base_state_layout)
                if (stateLayout != null) {
                    stateLayout.visibility = View.VISIBLE
                }

                var stateLayoutError = findViewById<LinearLayout>(R.id.state_layout_error)
                if (stateLayoutError != null) {
                    stateLayoutError.visibility = View.VISIBLE
                }
            } else if ("00010401".equals(error.errorCode)) {
                // Appending "" turns a null errorMsg into the text "null" rather than passing null
                // to showMsg.
                showMsg(error.errorMsg + "")
                outLogin()
            }else {
                showMsg(error.errorMsg + "")
            }

        }else{
            var stateLayout = findViewById<View>(R.id.base_state_layout)
            if (stateLayout != null) {
                stateLayout.visibility = View.GONE
            }
        }



    }

    /**
     * Both stored values are reset before LoginActivity starts. This activity itself is not
     * finished here.
     */
    fun outLogin() {
        //清除登录状态
        KVUtils.saveData("isLogin",false)
        KVUtils.saveData("token","")
        toLoginActivity(this)
    }



    /**
     * loginType and isBack are always put into the intent, as 0 by default, so the login screen
     * can read them without checking whether they exist.
     */
    fun  toLoginActivity(context: Context , type:Int=0,isBack: Int=0){
        var intent = Intent(context,LoginActivity::class.java)
        intent.putExtra("loginType",type)
        intent.putExtra("isBack",isBack)
        context.startActivity(intent)
    }

    private var activityWR: WeakReference<Activity>? = null

    /**
     * 记录当前Activity实例
     */
    protected var  mBaseActivity : Activity ?= null

    /**
     * The default gives BlankModel through an unchecked cast. A subclass whose VM is another type
     * overrides this to return its own class.
     */
    open fun initViewModel(): Class<VM> {
        return BlankModel::class.java as Class<VM>
    }

    /**
     * 添加悬浮窗
     */
    fun floatingAdd(){
        FloatingView.get().add()
    }

    /**
     * 添加悬浮窗
     */
    fun floatingAdd(voiceEntity: VoiceEntity){
        // The first voice passed here is also handed to the play service, while the plain
        // floatingAdd only shows the view.
        FloatingView.get().add()
        startPlayService(voiceEntity)
    }

    /**
     * 移除悬浮窗
     */
    fun floatingRemove(){
        // Playback is paused before the view goes, so audio does not go on once the floating
        // control is gone. A missing musicControl is skipped.
        if (MyApplication.musicControl != null){
            MyApplication.musicControl!!.pause()
        }
        FloatingView.get().remove()
    }

    /**
     * 悬浮窗进度暂停
     */
    fun floatingPause(){
        if (MyApplication.musicControl != null){
            MyApplication.musicControl!!.pause()
        }
        // The icon is set to not playing whether or not a musicControl existed to pause.
        updatePlayView(false)
    }


    fun updatePlayView(isPlay:Boolean){
        FloatingView.get().setStartIv(isPlay)
    }


    override fun onStart() {
        super.onStart()
        // attach here and detach in onStop form a pair, so the shared floating view belongs only
        // to the visible activity.
        FloatingView.get().attach(this)
    }

    override fun onStop() {
        super.onStop()
        // isActive is true from onResume until onStop.
        isActive = false
        FloatingView.get().detach(this)

    }

    override fun onResume() {
        isActive = true
        // If the stored flag is set, the floating view and its listeners are set up again on every
        // resume, so callbacks point at whichever activity is in front.
        var openVoice = KVUtils.getData("openVoice", false)
        if (openVoice){
            FloatingView.get().add()
            initFloatingViewLister()
        }

        super.onResume()
    }

    fun initFloatingViewLister(){
        // This local is captured by both listeners below. updatePlayState can then refresh the
        // list sheet if it has been opened. It is null until showPlayList runs.
        var bottomListDialog:BottomSheetVoiceDialog ?= null
        FloatingView.get().setFloatingViewListener(object : FloatingViewListener {
            override fun showPlayList() {
                bottomListDialog = BottomSheetVoiceDialog()
                bottomListDialog?.setData(MyApplication.musicControl!!.playList)
                bottomListDialog?.setBottomListener(object : BottomVoiceDialogListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        MyApplication.musicControl!!.play(position)
                        updataFloatingView(position)
                        pauseCallBack(true,MyApplication.musicControl!!.playList.get(position))
                    }

                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // The removed item is reported before removePosition, while the position
                        // still points at it.
                        pauseCallBack(false,MyApplication.musicControl!!.playList.get(position))
                        MyApplication.musicControl!!.removePosition(position)
                        // When the last item is removed, the floating player is paused and taken
                        // away.
                        if (MyApplication.musicControl!!.playList.isEmpty()){
                            floatingRemove()
                        }
                    }

                })
                // The sheet is built even when the list is empty, but it is shown only when there
                // are items.
                if (!MyApplication.musicControl!!.playList.isEmpty()){
                    bottomListDialog?.show(supportFragmentManager,
                            BottomSheetVoiceDialog::class.java.simpleName)
                }

            }

            override fun playPause() {
                if (MyApplication.musicControl!!.isPlaying()){
                    MyApplication.musicControl!!.pause()
                }else{
                    MyApplication.musicControl!!.playContiue()
                }
                // The state is read after the toggle, so subclasses get the new playing state
                // together with the current voice.
                pauseCallBack(MyApplication.musicControl!!.isPlaying(),MyApplication.musicControl!!.nowPlayVoice())
            }

            override fun closeFloating()  {
                floatingRemove()
                removeCallBack()
            }

        })
        // The update listener is set only if the player already exists. If the service binds
        // later, startPlayService calls this method again.
        if (MyApplication.musicControl != null){
            MyApplication.musicControl!!.setUpdatePlayListener(object : UpdatePlayListener {
                override fun updatePlayState(position:Int) {
                        bottomListDialog?.setData(MyApplication.musicControl!!.playList)


                    updataFloatingView(position)
                    pauseCallBack(true,MyApplication.musicControl!!.playList.get(position))
                }

                override fun updatePlayProgress(playTime: String) {
                    // The progress update is posted to the main thread, so the view is changed
                    // there whichever thread the callback comes from.
                    runOnUiThread(object :Runnable{
                        override fun run() {
                            FloatingView.get().setplayTime(playTime)
                        }
                    })
                }

            })
        }
    }

    fun updataFloatingView(position : Int){
        FloatingView.get().setStartIv(true)
        // The string template turns a null voiceName into the text "null".
        FloatingView.get().setContent("${MyApplication.musicControl!!.playList.get(position).voiceName}")
        FloatingView.get().setplayTime("00:00")
        // voiceTime is multiplied by 1000 before formatting. For example, 90 is passed as 90000.
        FloatingView.get().setplaytotalTime("/"+ TimeUtil.formatTime(1000*MyApplication.musicControl!!.playList.get(position).voiceTime.toLong()))
    }

    /**
     * This and the next hooks are empty by default. Subclasses override them to keep their own
     * play icons or lists in step with the floating player.
     */
    open fun pauseCallBack(isPlay: Boolean,voiceItem:VoiceEntity?){

    }

    open fun removeCallBack(){

    }

    open fun playNextCallBack(voiceItem: VoiceEntity){

    }

    open fun setStatus(){

    }

    //EventBus 网络请求错误时间
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventBusRequestException(entity: EvenBusRequestEtpEntity) {

        // Only "00010401" redirects to login. Every event is logged, whatever its code.
        if ("00010401".equals(entity.code)) {
            showMsg(entity.data)
            toLoginActivity(this)
        }

        Logger.e("EventBusRequestException" + entity.data + entity.code)
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBusUtils.isRegister(this) && this.javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            EventBusUtils.unregister(this)
        }
        // The reference is cleared before the same weak reference is removed from ActivityTask.
        mBaseActivity = null
        activityWR?.let { ActivityTask.removeTask(it) }
        // A loading dialog still showing is dismissed, so its window is not left attached to a
        // destroyed activity.
        if(myloading!=null&&myloading!!.isShowing){
            myloading!!.dismiss()
        }
    }

    fun showLoading(){
        // This guard stops a second show call while the dialog is already visible.
        if (getLoading().isShowing()) {return}
        getLoading().show()
    }

    fun closeLoading(){
       dissmissLoading()
    }

    fun showMsg(msg:String){
        ToastUtils.show(msg)
    }

     /**
      * The first call starts the service and binds it through the application context with a new
      * connection that holds this voice. Later calls add the voice to the existing connection.
      */
     fun startPlayService(voiceEntity: VoiceEntity){
        voiceEntity.voiceName?.let { FloatingView.get().setContent(it) }
        if (MyApplication.floatingConn == null) {
            var intent = Intent(this, PlayService::class.java)
            startService(intent)
            MyApplication.floatingConn = FloatingServiceConnection(voiceEntity)
            // Binding through applicationContext is not tied to this activity, and stopService
            // unbinds through the same context.
            applicationContext.bindService(intent, MyApplication.floatingConn!!, Context.BIND_AUTO_CREATE)
        } else {
            MyApplication.floatingConn?.addVoicObject(voiceEntity)

        }
        updatePlayView(true)
        initFloatingViewLister()
    }

    fun addVoicUrl(voiceEntity: VoiceEntity){
        if (MyApplication.floatingConn == null) {
            voiceEntity.isPlay = true
            voiceEntity.voiceName?.let { FloatingView.get().setContent(it) }
            var intent = Intent(this, PlayService::class.java)
            startService(intent)
            MyApplication.floatingConn = FloatingServiceConnection(voiceEntity)
            applicationContext.bindService(intent, MyApplication.floatingConn!!, Context.BIND_AUTO_CREATE)
        } else {
            // When a connection already exists, the voice is added only if musicControl and its
            // list are present. Otherwise the call does nothing.
            if(MyApplication.musicControl!=null&&MyApplication.musicControl!!.playList!=null){
                var playList= MyApplication.musicControl!!.playList
                var index=playList.size
                // The list size is checked before adding. Sizes 0 to 15 are accepted, and 16 or
                // more shows the limit message.
                if(index<16){
                    MyApplication.floatingConn?.addVoicUrl(voiceEntity)
                }else{
                    showMsg("目前最多可以添加15条")
                }
            }


        }
    }

    /**
     * 停止服务
     */
    fun stopService() {
        if (MyApplication.floatingConn != null)
            // The shared connection is cleared whether or not it was bound, so the next
            // startPlayService or addVoicUrl call binds again.
            applicationContext.unbindService(MyApplication.floatingConn!!)
        MyApplication.floatingConn = null

    }

    /**
     * 得到自定义的progressDialog
     */
    fun getLoading() :MyDialog{
        if(myloading==null){
            // The local myloading hides the field of the same name. The built dialog is stored in
            // the field through this@BaseActivity.
            var myloading = MyDialog(this)
            myloading.setContentView(R.layout.loading);
            var llMain = myloading.findViewById<View>(R.id.ll_main) as LinearLayout
            var loadingView = QMUILoadingView(this)
            loadingView.setColor(Color.BLACK)
            // The spinner is 32dp, converted to pixels, and drawn in black inside ll_main of the
            // loading layout.
            loadingView.setSize(dp2px(32f))

            loadingView.setLayoutParams(LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
            llMain.setLayoutParams(LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
            llMain.addView(loadingView)
            this@BaseActivity.myloading=myloading
        }
        return this@BaseActivity.myloading!!

    }

    fun dissmissLoading(){
        if(myloading!=null&&myloading!!.isShowing){
            myloading!!.dismiss()
        }
    }

    /**
     * 防连点
     */
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        // For example, after a click at t=0 is accepted, a call at 400ms returns true and leaves
        // lastClickTime alone. A call at 1000ms or later returns false and resets the window.
        return if (timeD < 1000) {
            true
        } else {
            lastClickTime = time
            false
        }
    }
}
