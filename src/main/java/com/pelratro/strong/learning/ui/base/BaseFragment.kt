/*
 * Base fragment that inflates a subclass-supplied layout, creates a fragment-scoped ViewModel, and
 * turns that ViewModel's error LiveData into toasts, loading-dialog dismissal or logout. The
 * lifecycle sets it up in order: onAttach caches the activity, onViewCreated stores the root view
 * and calls initView, and onActivityCreated runs initObserve, initData and then the lazy-load
 * gate. EventBus registration happens only for subclasses annotated with BindEventBus. The flags
 * isInit, isVisibleToUser and isLazyLoad are shared between the lifecycle and setUserVisibleHint
 * so that lazyLoad fires at most once.
 */
package com.pelratro.strong.learning.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.logger.Logger
import com.pelratro.strong.learning.dialog.LoadingDialog
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.eventbus.EvenBusRequestEtpEntity
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.ui.activity.user.LoginActivity
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment<VM : BaseViewModel> : Fragment(){
    protected var rootView: View? = null
    /**是否可视*/
    var isVisibleToUser = false
    /**是否第一次加载*/
    var isLazyLoad = false
    /**是否初始化完成*/
    var isInit = false
    private var lastClickTime: Long = 0
    var mActivity: FragmentActivity? = null

    /**
     * Subclasses override this to return their own ViewModel class; the default casts BlankModel's
     * class unchecked to Class<VM>.
     */
    @kotlin.Suppress("UNCHECKED_CAST")
    open fun initViewModel(): Class<VM> = BlankModel::class.java as Class<VM>

    /**
     * Created on first access through a provider scoped to this fragment, which first happens in
     * initObserve unless a subclass touches it earlier.
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this).get(initViewModel())
    }

    //region 加载弹窗
    private val loadingDialog: LoadingDialog by lazy {
        // Dereferences mActivity, so showLoading and closeLoading must only be called after
        // onAttach has run.
        LoadingDialog.Builder(mActivity!!)
            .setCancelable(true)
            .setShowMessage(false)
            .create()
    }

    //endregion
    //region fragment 的 常用生命周期
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegister check prevents a second registration, because onViewCreated repeats this
        // same registration.
        if (!EventBusUtils.isRegister(this) && javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            EventBusUtils.register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutId(), container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        if (!EventBusUtils.isRegister(this) && javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            EventBusUtils.register(this)
        }
        initView(view)
    }

    abstract fun setLayoutId(): Int

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObserve()
        initData(savedInstanceState)
        // isInit is set only after initObserve and initData, so lazyLoad never runs before the
        // observers exist.
        isInit = true
        /**初始化的时候去加载数据*/
        isCanLoadData()
    }

    open fun initData(savedInstanceState: Bundle?) {}

    open fun lazyLoad() {}

    open fun initView(view: View) {}

    open fun isRedact(isEdit: Boolean) {}


    override fun onResume() {
        super.onResume()
    }

    //endregion
    fun <T> toActivity(clazz: Class<T>) {
        startActivity(Intent(mActivity, clazz))
    }

    open fun initObserve() {
        // Uses viewLifecycleOwner, so this must run after the view exists; each ErrorData posted
        // to mOverRequest reaches requestState.
        viewModel.mOverRequest.observe(viewLifecycleOwner, Observer {
            errorData ->
            requestState(errorData)
        })
    }

    open fun requestState(error: ErrorData){
        closeLoading()
        // Every result dismisses loading; any code other than "00000000" is shown as a toast, and
        // "00010401" also triggers outLogin before the toast.
        if (error.errorCode != "00000000"){
            if (error.errorCode=="00010401"){
                outLogin()
            }
            showMsg("${error.errorMsg}")
        }
    }

    fun outLogin() {
        // Resets the login flag and token before opening LoginActivity; this code does not finish
        // the current activity.
        KVUtils.saveData("isLogin", false)
        KVUtils.saveData("token","")
        startActivity(Intent(mActivity, LoginActivity::class.java))
    }

    /**
     ** @Description: use EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventBusRequestException(entity: EvenBusRequestEtpEntity) {
        Logger.e("BaseFragmentEventBus"+entity.data + entity.code)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusUtils.isRegister(this) && javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            EventBusUtils.unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // 将缓存的根布局从父布局中移除
        if (rootView?.parent != null) {
            (rootView?.parent as ViewGroup).removeView(rootView)
        }
    }

    /**
     ** @Description: loadingDialog
     */
    fun showLoading() {
        if (!loadingDialog.isShowing)
            loadingDialog.show()
    }

    fun closeLoading() {
        loadingDialog.dismiss()
    }

    fun showMsg(msg:String){
        ToastUtils.showMessage(mActivity!!,msg)
    }

    /**setUserVisibleHint() 可以设置viewpager+fragment嵌套页面展示事件的监听*/
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        isVisibleToUser = visible
        // Only a visible hint triggers the gate; hiding the fragment merely clears the flag.
        if (isVisibleToUser) {
            isCanLoadData()
        }
    }

    /** 是否能加载数据 */
    private fun isCanLoadData() {
        // Example: setUserVisibleHint(true) arrives before onActivityCreated, so isInit is false
        // and this returns; onActivityCreated then calls it, finds the fragment visible and not
        // yet loaded, sets isLazyLoad and runs lazyLoad. Since isVisibleToUser starts false,
        // lazyLoad never runs without a true visibility hint.
        if (!isInit) {
            return;
        } else if (isVisibleToUser && !isLazyLoad) {
            isLazyLoad = true
            lazyLoad()
        }
    }

    /**
     ** @Description: isFastDoubleClick
     */
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        // Example: a click at 5000 ms stores 5000; one at 5600 returns true and leaves the stored
        // time unchanged; one at 6100 returns false and stores 6100, so the window counts from the
        // last accepted click.
        if (time - lastClickTime < 1000) {
            return true
        }
        lastClickTime = time
        return false
    }

}
