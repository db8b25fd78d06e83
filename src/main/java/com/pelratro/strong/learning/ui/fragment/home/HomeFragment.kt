/*
 * Shows the home screen as a pager of NewsFragment tabs, one per channel, with a MagicIndicator
 * title strip bound to it. getChanngeList asks ChannelModel for channels, and the channelListData
 * observer merges the reply with the channel list stored in KVUtils. It then rewrites that stored
 * list and rebuilds the tabs through initTabDatas. EventBus events jump to a channel's tab, reload
 * after login or stash edits from the channel manager. Those edits are replayed by
 * refeshChannelView when ChannelMangerActivity returns.
 */
package com.pelratro.strong.learning.ui.fragment.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.pelratro.strong.learning.common.ActivityRequestCode
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.ui.activity.channel.ChannelEntity
import com.pelratro.strong.learning.ui.activity.channel.ChannelMangerActivity
import com.pelratro.strong.learning.ui.activity.channel.ChannelModel
import com.pelratro.strong.learning.ui.adapter.DynamicFragmentAdapter
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.ui.entity.ChangeList
import com.pelratro.strong.learning.ui.entity.ChannelChange
import com.pelratro.strong.learning.ui.entity.ChannelVpEntity
import com.pelratro.strong.learning.ui.entity.SwitchChannel
import com.pelratro.strong.learning.ui.entity.SwitchChannelClass
import com.pelratro.strong.learning.ui.entity.UserLoginEntity
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.logEE
import com.pelratro.strong.learning.utils.ToastUtils
import com.pelratro.strong.learning.widget.MySimplePagerTitleView
import com.pelratro.strong.learning.widget.MyViewPager

import java.text.NumberFormat

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.dp2px

/**
 * datas and titleList are kept index-aligned: pager page i shows datas[i] under the title
 * titleList[i], so every rebuild or edit changes both lists at the same positions.
 */
@BindEventBus
class HomeFragment : BaseFragment<ChannelModel>(){
    /**
     * Created in initViewpager over the same datas list; later edits to datas are pushed to it
     * with updateData.
     */
    lateinit var basePagerAdapter: DynamicFragmentAdapter
    lateinit var commonNavigator: CommonNavigator
    lateinit var data1: ChannelVpEntity
    /**
     * Every element is cast to NewsFragment wherever it is read, so only NewsFragment instances
     * may be added.
     */
    var datas = arrayListOf<Fragment>()
    /**
     * getTitleView reads this field each time a title is built, so initTabDatas can swap in a new
     * list and the next notifyDataSetChanged picks it up.
     */
    var titleList = arrayListOf<String>()
    private lateinit var animation: Animation
    /**
     * Toggled by the home_voice button and passed to every child fragment.
     */
    var isShowAddPlay = false//添加节目是否显示
    val mContext by lazy { context }

    var nf: NumberFormat = NumberFormat.getInstance()


    /**
     * Reloaded from KVUtils on each onResume.
     */
    var isLogin=false

    /**
     * Latest channel edits received through a ChangeList event; refeshChannelView applies them
     * only when the channel manager returns EDIT_KEY 0.
     */
    var changes= arrayListOf<ChannelChange>()

    /**
     * All four handlers run on the main thread, so they may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(entity: ChangeList) {
        // Replaces any earlier edit list rather than merging with it.
        changes = entity.changeList
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(entity: UserLoginEntity) {
        loginSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(entity: ChannelEntity) {
        // A class id of 0 means only the tab is selected, with no SwitchChannelClass event.
        switchChannel(entity.id,0)
    }
    /**
     * Set to true by switchChannel when a specific class inside a channel is requested, together
     * with channelClassId.
     */
    var skipChannelState=false

    var channelClassId=0L

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(data: SwitchChannel) {
        switchChannel(data.channelId,data.channelClassId)
    }
    private fun loginSuccess(){
        // The pager goes back to the first tab before the channel list is requested again.
        requireView().findViewById<MyViewPager>(R.id.view_pager).setCurrentItem(0)
        getChanngeList()
    }
    private fun switchChannel(channelId:Long,channelClassId:Long){
        try {
            // Matching compares the fragment's channId string with channelId.toString(), so 12L
            // matches "12" but not "012".
            datas.forEachIndexed { index, o ->
                val data = o as NewsFragment
                if (data.channId==channelId.toString()){
                    requireView().findViewById<MyViewPager>(R.id.view_pager).setCurrentItem(index)
                    if (channelClassId!=0L){//指定节目
                        skipChannelState=true
                        this.channelClassId=channelClassId
                        EventBusUtils.sendEvent(SwitchChannelClass(channelId,channelClassId))
                    }
                    // forEachIndexed is inline, so this return leaves switchChannel and skips the
                    // toast below.
                    return
                }
            }

            // Reached only when no tab carries the requested channel id.
            ToastUtils.show(getString(R.string.function_not_open))

        }catch (e:Exception){
            // Covers a ClassCastException from a non-NewsFragment entry and requireView throwing
            // when the view is gone; both are only logged.
            Log.e("HomeFragment",e.message.toString())
        }
    }




    override fun initViewModel(): Class<ChannelModel> {
        return ChannelModel::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Listeners and the pager need the view, and the pager and navigator are built before the
        // request so that initTabDatas finds them when the reply arrives.
        initListener()
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_search_narrow)
        initViewpager()
        showLoading()
        getChanngeList()
    }
    /**
     * Shared by first load, login and the retry button.
     */
    fun getChanngeList(){
        val params= mutableMapOf<String,String>()
        params["status"]="1"
        params["mainId"]=""
        params["channelId"]=""
        // updateTime carries the current time in milliseconds, so no two requests send the same
        // parameters.
        params["updateTime"]=System.currentTimeMillis().toString()
        viewModel.getChannel(params)
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
    override fun setLayoutId(): Int =R.layout.fragment_home
    private fun initListener() {
        requireView().findViewById<TextView>(R.id.label_manger).setOnClickListener {
            // The request code must match the check in onActivityResult.
            startActivityForResult(Intent(activity, ChannelMangerActivity::class.java),ActivityRequestCode.CHANNELCODE)
        }
        //点击+我的节目
        requireView().findViewById<ImageView>(R.id.home_voice).setOnClickListener {
            // Each tap flips the flag and swaps the icon to match.
            isShowAddPlay = !isShowAddPlay
            if (isShowAddPlay) {
                requireView().findViewById<ImageView>(R.id.home_voice).setImageResource(R.mipmap.icon_add_s)
            } else {
                requireView().findViewById<ImageView>(R.id.home_voice).setImageResource(R.mipmap.icon_add)
            }
            // Every existing child is told the new state, then the current page and its neighbours
            // are refreshed.
            for (it in datas) {
                (it as NewsFragment).showAddPlayBt(isShowAddPlay)
            }

            refeshChildeFragment(requireView().findViewById<MyViewPager>(R.id.view_pager).currentItem)
        }

        requireView().findViewById<MyViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Each newly selected page is refreshed along with its neighbours.
                refeshChildeFragment(position)
            }
        })
        // Retry button on the no-data screen: shows loading and repeats the request.
        requireView().findViewById<LinearLayout>(R.id.ly_again_load).setOnClickListener {
            showLoading()
            getChanngeList()
        }
    }
    /**
     * Refreshes the page at postion plus the ones just after and before it. With 3 tabs, postion 0
     * refreshes pages 0 and 1, and postion 2 refreshes pages 2 and 1.
     */
    private fun refeshChildeFragment(postion:Int){
        if (datas.size>postion){
            val fragment=datas[postion] as NewsFragment
            fragment.refeshChildeFragment()
        }
        if (datas.size>postion+1){
            val fragment=datas[postion+1] as NewsFragment
            fragment.refeshChildeFragment()
        }
        // The lower neighbour only checks postion>0, so postion must already be inside datas.
        if (postion>0){
            val fragment=datas[postion-1] as NewsFragment
            fragment.refeshChildeFragment()
        }
    }
    private fun initViewpager() {
        //现在的viewpage管理器
        basePagerAdapter = DynamicFragmentAdapter(childFragmentManager, datas)
        requireView().findViewById<MyViewPager>(R.id.view_pager).adapter = basePagerAdapter
        commonNavigator = CommonNavigator(activity)
        // Leaves 7dp of padding before the first title.
        commonNavigator.leftPadding = dp2px(7f)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The count follows the pager adapter, so titles and pages agree only while
                // titleList holds at least that many entries.
                return basePagerAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView =
                    MySimplePagerTitleView(context, null)
                simplePagerTitleView.findViewById<TextView>(R.id.tv_title).text = titleList[index]
                // Tapping a title jumps the pager to that title's index.
                simplePagerTitleView.setOnClickListener { requireView().findViewById<MyViewPager>(R.id.view_pager).currentItem = index }

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // In wrap-content mode the underline is as wide as the title text.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = dp2px( 2f).toFloat()
                indicator.roundRadius = dp2px(1f).toFloat()
                indicator.setColors(Color.BLUE)
                indicator.startInterpolator = AccelerateDecelerateInterpolator()
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // bind forwards the pager's scroll and selection to the indicator so the underline tracks
        // swipes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), requireView().findViewById<MyViewPager>(R.id.view_pager))

    }
    /**
     * 添加观察者
     */
    override fun initObserve() {
        super.initObserve()
        viewModel.channelListData.observe(viewLifecycleOwner, Observer {
            //已经请求到数据
            val serverChannelEntity: ArrayList<ChannelEntity> = it.list
            // channels ends up as the list passed to initTabDatas, chosen from server data, stored
            // data or the fallback in the catch block.
            var channels: ArrayList<ChannelEntity>
            try {
                val   localChanngeList: List<ChannelEntity>? = KVUtils.decodeList("channelKey", ChannelEntity::class.java)
                // Index of the ChannelEntity(1001,4) entry in the stored list; entries before it
                // are the shown tabs. It is -1 when nothing was saved.
                val channelShowNumber = KVUtils.getData("channelselector", -1)
                // Only when both the reply and the stored list are empty is the no-data screen
                // shown; otherwise it is hidden.
                if ((it.list==null||it.list.size==0)&&(localChanngeList==null|| localChanngeList!!.isEmpty())){
                    closeLoading()
                    requireView().findViewById<ConstraintLayout>(R.id.container_not_data).visibility=View.VISIBLE
                    return@Observer
                }else{
                    requireView().findViewById<ConstraintLayout>(R.id.container_not_data).visibility=View.GONE
                }
                // Empty reply: fall back to the stored list. Stored [a,b,c,entry] with no saved
                // index gives number 3, so tabs a, b and c.
                if (it==null||it.list.size==0){
                    channels=ArrayList()
                    var number=channelShowNumber
                    if (number==-1){
                        number=localChanngeList!!.size-1
                    }
                    for ((index,value) in localChanngeList!!.withIndex()) {
                        if (index<number){
                            channels.add(value)
                        }
                    }
                }else{
                    //已经请求到数据与本地数据整合 同步到本地
                    channels=synchLoaclChannelData(localChanngeList, serverChannelEntity, channelShowNumber)
                }
            }catch (e:Exception){
                // On any failure the server list is stored fresh through initChannel and used as
                // the tabs, in server order.
                Log.e("频道处理错误",e.toString())
                initChannel(it.list)
                channels=it.list
            }
            initTabDatas(channels)
            closeLoading()
        })
    }
    /**
     * Builds the stored layout from the server list alone. Server [a, b(fixed), c] is stored as
     * [b, a, c, ChannelEntity(1001,4)], with isFixedCount 1 and channelselector 3. showType and
     * spanCount are set on the caller's objects themselves.
     */
    fun initChannel(list: ArrayList<ChannelEntity>){
        val fixedData= arrayListOf<ChannelEntity>()
        val mData= arrayListOf<ChannelEntity>()
        for(data in list){
            data.showType=1000
            data.spanCount=1
            if (data.isFixed==1){//固定
                fixedData.add(data)
            }else{//非固定
                mData.add(data)
            }
        }
        KVUtils.saveData("isFixedCount",fixedData.size)
        // Fixed channels go first; each group keeps its server order.
        fixedData.addAll(mData)
        fixedData.add( ChannelEntity(1001,4))
        KVUtils.ecodeList("channelKey",fixedData )
        // size-1 is the index of the entry appended above.
        KVUtils.saveData("channelselector",fixedData.size -1)
    }
    /**
     * 远程的频道
     * datas
     * channelShowNumber 显示的数量
     */
    private fun synchLoaclChannelData(localChanngeList: List<ChannelEntity>?, datas: ArrayList<ChannelEntity>, channelShowNumber: Int): ArrayList<ChannelEntity> {
        try {
            if (localChanngeList!=null&&!localChanngeList.isEmpty()){
                //同步名称
                for (value1 in datas) {
                    for (value in localChanngeList) {
                        if (value.id==value1.id){
                            value.name=value1.name
                            value.sorted=value1.sorted
                            value.isRecommend=value1.isRecommend
                            value.mainId=value1.mainId
                        }
                    }
                }

                val  mLocalChanngeList:MutableList<ChannelEntity> =localChanngeList.toMutableList()
                //显示的频道
                val channelShow: ArrayList<ChannelEntity> = ArrayList()
                //更多的 频道
                val channelMore: ArrayList<ChannelEntity> = ArrayList()

                val userChannelNames: ArrayList<Long> = ArrayList()
                val serverChannelEntitys: ArrayList<Long> = ArrayList()
                // Entries are split by stored position. Every id, 0 included, goes into
                // userChannelNames, but id 0 entries land in neither list and so drop out. With
                // channelShowNumber -1 every entry goes to channelMore.
                for ((index, channelEntity) in mLocalChanngeList.withIndex()) {
                    userChannelNames.add(channelEntity.id)
                    if (channelEntity.id==0L){
                        continue
                    }
                    if (index < channelShowNumber) {
                        channelShow.add(channelEntity)
                    } else {
                        channelMore.add(channelEntity)
                    }
                }
                // Channels the server marks fixed are moved from channelMore to the end of
                // channelShow as copies.
                val iterator = channelMore.iterator()
                while (iterator.hasNext()) {
                    val channelEntity = iterator.next()
                    for (datum in datas) {
                        if (datum.isFixed==1){//固定的频道 加到显示
                            if (channelEntity.id==datum.id){
                                channelShow.add(channelEntity.copy())
                                iterator.remove()
                                break
                            }
                        }
                    }
                }

                // Server channels missing from storage are inserted at their server index, or
                // appended when that index is past the end. Index 5 with 3 shown channels appends
                // at 3.
                for ((index, channelEntity) in datas.withIndex()) {
                    serverChannelEntitys.add(channelEntity.id)
                    if (!userChannelNames.contains(channelEntity.id)) { //远程的数据能及本地数据不符
                        channelEntity.showType=1000
                        channelEntity.spanCount=1

                        if (index > channelShow.size) {
                            channelShow.add(channelShow.size, channelEntity)
                            continue
                        }
                        channelShow.add(index, channelEntity)
                    }

                }
                // Stored channels the server no longer lists are removed from both lists, first
                // match only.
                val iterator2 = mLocalChanngeList.iterator()
                while (iterator2.hasNext()) {
                    val channelEntity = iterator2.next()
                    if (!serverChannelEntitys.contains(channelEntity.id)) {
                        if (channelEntity.id!=0L){
                            for ((index, value) in channelShow.withIndex()) {
                                if (value.id == channelEntity.id) {
                                    channelShow.removeAt(index)
                                    break
                                }
                            }

                            for ((index, value) in channelMore.withIndex()) {
                                if (value.id == channelEntity.id) {
                                    channelMore.removeAt(index)
                                    break
                                }
                            }
                        }
                    }
                }
                mLocalChanngeList.clear()
                for (showChannel in channelShow) {
                    for (datum in datas) {
                        if (datum.id==showChannel.id){
                            // The server's isFixed flag overrides the stored one.
                            showChannel.isFixed=datum.isFixed
                            break
                        }
                    }
                }

                val mChannelShowFixed:ArrayList<ChannelEntity> = ArrayList()
                val mChannelShowNotFixed:ArrayList<ChannelEntity> = ArrayList()
                for (showChannel in channelShow) {
                    if (showChannel.isFixed==1){
                        mChannelShowFixed.add(showChannel)
                    }else{
                        mChannelShowNotFixed.add(showChannel)
                    }
                }
                if (mChannelShowFixed.size>1){
                    // sortBy is stable and puts fixed channels in ascending sorted order;
                    // non-fixed channels keep their order.
                    mChannelShowFixed.sortBy {
                        it.sorted
                    }
                }
                // isFixedCount is how many fixed channels lead the shown list.
                KVUtils.saveData("isFixedCount",mChannelShowFixed.size)
                mChannelShowFixed.addAll( mChannelShowNotFixed)
                mLocalChanngeList.addAll(mChannelShowFixed)
                val  selectedChanngeListSize:Int =mChannelShowFixed.size
                // This entry sits at index selectedChanngeListSize, the value saved as
                // channelselector, so the next read before that index yields exactly the shown
                // channels.
                mLocalChanngeList.add( ChannelEntity(1001,4))
                mLocalChanngeList.addAll(channelMore)
                KVUtils.ecodeList("channelKey",mLocalChanngeList.toList() as ArrayList<ChannelEntity>)
                KVUtils.saveData("channelselector", selectedChanngeListSize)
                // The caller's server list object becomes the result.
                datas.clear()
                datas.addAll(mChannelShowFixed)
            }else{
                // No stored list yet: the server list is stored as-is through initChannel and
                // returned.
                initChannel(datas)
            }

            return datas
        }catch (e:Exception){
            Log.e("频道处理错误",e.toString())
            // Returns datas in whatever state it had reached when the exception was thrown.
            return datas
        }
    }

    override fun onResume() {
        super.onResume()
        // When logged in, user details are fetched again on every resume.
        isLogin= KVUtils.getData("isLogin", false)
        if (isLogin){
            logEE("查询个信息 更新积分")
            viewModel.getUserDetaill()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode==ActivityRequestCode.CHANNELCODE){

                // EDIT_KEY defaults to 1 and a null intent gives null; only 0 replays the stored
                // edits.
                val index=data?.getIntExtra("EDIT_KEY",1)
               if (index==0){
                   //编辑
                   refeshChannelView()
               }
            }
        }
    }

    /**
     * Replays the edits in order against datas and titleList, then updates the adapter and
     * navigator once. Moves use positions as they stand after the earlier edits.
     */
    private fun refeshChannelView(){
        try {
            if (changes==null||changes.isEmpty()){
                return
            }
            for (value in changes) {
                when(value.type){
                    1->{//删除
                        val iterator = datas.iterator()
                        val delCid= arrayListOf<String>()
                        while (iterator.hasNext()) {
                            val it1 = iterator.next() as NewsFragment
                            // The fragment's "channelId" argument is parsed to Long and compared
                            // with the deleted channel's id; every match is removed.
                            if (value.channel?.id == it1.arguments?.getString("channelId")?.toLong()) {
                                iterator.remove()
                                delCid.add(value.channel?.name.toString())
                            }
                        }
                        // Titles are removed by name, the first occurrence for each deleted
                        // fragment.
                        delCid.forEach {
                            if (titleList.contains(it)){
                                titleList.remove(it)
                            }
                        }
                    }
                    0->{//添加
                        // Added channels are appended at the end; the title is added only when the
                        // name is non-null.
                        datas.add(NewsFragment.newInstance(value.channel?.id.toString(), value.channel?.mainId.toString(),value.position, value.channel?.isRecommend?:0) )
                        value.channel?.name?.let {
                            titleList.add(it)
                        }
                    }
                    2->{//改变
                        // A move applies only if both indices are inside the current size. With
                        // size 4, moving 1 to 3 removes index 1 and reinserts it at 3, the new
                        // end.
                        if (value.fromPosition<datas.size&&value.toPosition<datas.size){
                            val fragment=datas[value.fromPosition]
                            datas.removeAt(value.fromPosition)
                            datas.add(value.toPosition,fragment)

                            val title=titleList[value.fromPosition]
                            titleList.removeAt(value.fromPosition)
                            titleList.add(value.toPosition,title)
                        }
                    }
                }
            }
            basePagerAdapter.updateData(datas)
            commonNavigator.notifyDataSetChanged()
            // Setting the limit to the page count keeps every page alive.
            requireView().findViewById<MyViewPager>(R.id.view_pager).offscreenPageLimit = datas.size
        }catch (e:Exception){
            Log.e("refeshChannelView",e.message.toString())
        }

    }

    /**
     * 初始化TAB 数据
     */
    private fun initTabDatas(channelEntitys: List<ChannelEntity>) {
        try {
            datas.clear()
              // A new list object replaces the old one, which getTitleView reads on the next
              // notify.
              titleList = arrayListOf()
            channelEntitys.forEachIndexed { index, value1 ->
                titleList.add(value1.name)
                datas.add(NewsFragment.newInstance(value1.id.toString(), value1.mainId.toString(),index, value1.isRecommend))
            }
            basePagerAdapter.updateData(datas)
            requireView().findViewById<MyViewPager>(R.id.view_pager).offscreenPageLimit = datas.size
            commonNavigator.notifyDataSetChanged()
        }catch (e:Exception){
            Log.e("初始化tab出错",e.toString())
        }
    }
}
