/*
 * Shows the channel list in a four-column grid that the user can drag to reorder, and switches
 * between viewing and editing, saving the order when editing ends. initData first loads the list
 * stored under "channelKey". If nothing was stored, the first emission of the view model's
 * channelData fills mList, tags each entry, appends one extra entry and builds the grid through
 * dealData. The adapter gets the same mList and changeList instances, so savedResult persists
 * whatever order the adapter leaves in them. Leaving edit mode stores the list and the selected
 * count, posts a ChangeList event and sets an OK result.
 */
package com.pelratro.strong.learning.ui.activity.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper

import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.ChangeList
import com.pelratro.strong.learning.ui.entity.ChannelChange
import com.pelratro.strong.learning.utils.KVUtils

import kotlinx.android.synthetic.main.activity_manger_label.*

import unnamed.dp2px

/**
 * 管理标签的Activity
 * 可进行拖拽排序，编辑后保存
 */
class ChannelMangerActivity : BaseActivity<ChannelModel>(), ChannelAdapter.OnItemRangeChangeListener {
    override fun getLayoutRes(): Int = R.layout.activity_manger_label
    var mAdapter: ChannelAdapter? = null
    /**
     * Shared by reference with the adapter and read by the span lookup; whether it is empty
     * decides whether stored data or the network copy is used.
     */
    val mList: ArrayList<ChannelEntity> = arrayListOf()
    var changeList = ArrayList<ChannelChange>()
    override fun initViewModel()= ChannelModel::class.java

    override fun setStatus() {
        ImmersionBar.with(this).barColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    override fun initData() {
        getDataList()
        base_title_white_layout.visibility = View.VISIBLE
        title_rightIV_def.visibility = View.VISIBLE
        title_back.visibility = View.GONE
        title_content_def.text = "全部标签"
        title_rightIV_def.setOnClickListener {
            finish()
        }
        // 切换编辑状态，退出编辑时保存结果
        lable_Editable.setOnClickListener {
            // Taps before the grid is built, while there is no adapter yet, are ignored.
            mAdapter ?:return@setOnClickListener
            if (!mAdapter!!.isEditable) {
                mAdapter!!.isEditable =true
                lable_Editable.text = "完成"
                mAdapter!!.notifyDataSetChanged()
            } else {
                mAdapter!!.isEditable =false
                lable_Editable.text = "编辑"
                mAdapter!!.notifyDataSetChanged()
                // Saving happens only on the switch out of edit mode, after the adapter has been
                // redrawn.
                savedResult()
            }
        }
        // The grid is built here only when storage already had entries; otherwise the observer
        // builds it once channelData arrives.
        if (mList.size>0)
            dealData()
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.channelData.observe(this, Observer {
            // An empty mList means nothing was stored, so the incoming list is used as is; once
            // mList is filled, later emissions go to dataCompareTo instead.
            if (mList.size==0) {
                mList.clear()
                mList.addAll(it)
                mList.forEach { item ->
                    item.showType = 1000
                    item.spanCount = 1
                }
                mList.add(ChannelEntity(1001, 4))
                dealData()
            } else {
                dataCompareTo(it)
            }
        })
    }

    fun initRvl(){
        val manager = GridLayoutManager(this, 4)
                        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Each item takes mList[position].spanCount of the 4 columns; channel
                        // entries are set to 1, so four of them share a row.
                        return if (mList.size>0) {
                            mList[position].spanCount
                        } else {
                            1
                        }
                    }
                }
        Rlvlable.layoutManager = manager
        val it=DefaultItemAnimator().apply {
            moveDuration = 300
            // Removals vanish at once while moves animate over 300 ms.
            removeDuration = 0
        }
        Rlvlable.itemAnimator =it
        mAdapter = ChannelAdapter(this, mList,changeList)
        Rlvlable.adapter = mAdapter
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width
        // The width left after four 70dp items is split into five gaps, edges included; e.g.
        // 1080px wide at 3x density gives (1080 - 840) / 5 = 48px.
        val itemPadding = (width - 70f.dp2px * 4) / 5
        Rlvlable.addItemDecoration(GridSpacingItemDecoration(4, itemPadding, true))
        val callback = ItemDragCallback(mAdapter!!, 2)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(Rlvlable)
    }
    /**
     * Forces the spacing to be recomputed; it is reached through the OnItemRangeChangeListener
     * that dealData registers.
     */
    override fun refreshItemDecoration(){
        Rlvlable.invalidateItemDecorations()
    }

    fun dealData(){
        // initRvl creates a fresh adapter, so the settings below are applied to that new instance.
        initRvl()
        mAdapter?.mList = mList
        mAdapter?.fixSize = KVUtils.getData("isFixedCount", 3)
        // If nothing was saved, the selected count defaults to all entries but the last; e.g. 8
        // channels plus the appended entry give 8.
        mAdapter?.selectedSize = KVUtils.getData("channelselector", mList.size - 1)
        mAdapter?.onItemRangeChangeListener = this
        mAdapter?.notifyDataSetChanged()

    }
    fun savedResult() {
        // The whole mList, appended entry included, is stored under the key that getDataList
        // reads, so the next launch starts from this order.
        KVUtils.ecodeList("channelKey", mList)
        KVUtils.saveData("channelselector", mAdapter!!.selectedSize)
        KVUtils.decodeList("channelKey", ChannelEntity::class.java)
        val intent = Intent()
        intent.putExtra("EDIT_KEY", 0)
        EventBusUtils.sendEvent(ChangeList(changeList))
        setResult(Activity.RESULT_OK, intent)
    }
    fun getDataList(){
        mList.clear()
        // A null result leaves mList empty, which sends loading through the network path.
        val list = KVUtils.decodeList("channelKey", ChannelEntity::class.java)
        list?.let {
            mList.addAll(it)
        }
    }
    fun dataCompareTo(list:List<ChannelEntity>){
        val tempList = ArrayList<ChannelEntity>()
        val zongList = KVUtils.decodeList("channelKey", ChannelEntity::class.java)
        // For each incoming entry, walks the stored list and collects stored entries with the same
        // id, plus any stored entry whose showType is the tab item layout.
        for (data in list){
            zongList?.forEach { saved ->
                if (data.id == saved.id)
                    tempList.add(saved)
                if (saved.showType == R.layout.item_adapter_tab){
                    tempList.add(saved)
                }
            }

        }

    }

}
