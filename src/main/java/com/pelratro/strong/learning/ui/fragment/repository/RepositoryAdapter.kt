/*
 * Binds each ClassifiList to a pager page that holds a RecyclerView inside a SmartRefreshLayout.
 * Pages whose type equals NewContnent get a RepositoryNewsAdapte fed from item.news, with
 * load-more wired to the supplied listener. Other pages get a RepositoryItemAdapter over
 * item.entity, with load-more switched off. The flag from setEnableLoadMore is read only while
 * binding, so it takes effect on the next bind of a news page.
 */
package com.pelratro.strong.learning.ui.fragment.repository

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.widget.RecyclerDecoration

/**
 * 题库乐园adapter
 */

class RepositoryAdapter(activity: Activity,
    var loadMoreListener: OnLoadMoreListener
     ) : BaseQuickAdapter<ClassifiList, BaseViewHolder>(R.layout.p_viewpager2_layout) {

    /**
     * Replaced on each bind of a news page, so it holds the most recently bound one.
     */
    var newsAdapte: RepositoryNewsAdapte? = null
    var newsRefreshLayout: SmartRefreshLayout?=null
    var enabled: Boolean=false
    var activity=activity

    override fun convert(holder: BaseViewHolder, item: ClassifiList) {
        val recyclerview =  holder.getView<RecyclerView>(R.id.item_pRlv)
        recyclerview.layoutManager =LinearLayoutManager(holder.itemView.context)
        // Stops touches from being split between two rows at once.
        recyclerview.isMotionEventSplittingEnabled=false
        if (item.type== ClassifiList.NewContnent){
            newsRefreshLayout= holder.itemView.findViewById(R.id.refreshLayout)
           // Clears the no-more-data state left over from earlier loads so the footer can load
           // again.
           newsRefreshLayout!!.setNoMoreData(false)
            holder.itemView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(enabled)
            newsAdapte= RepositoryNewsAdapte(activity)
            recyclerview.adapter=newsAdapte
            newsAdapte?.setEmptyView(R.layout.empty_layout)
            newsAdapte?.setNewInstance(item.news)
            holder.itemView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(loadMoreListener)
        }else{
            holder.itemView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            val adapter= RepositoryItemAdapter(item.type)
            recyclerview.adapter=adapter
            adapter.setNewInstance(item.entity?.toMutableList())

        }

        // Pages are rebound again and again, so the decoration is added only once per list instead
        // of stacking.
        if (recyclerview.itemDecorationCount == 0) {
            recyclerview.addItemDecoration(
                RecyclerDecoration(
                    recyclerview,65f)
            )
        }

    }
    fun setEnableLoadMore(enabled: Boolean) {
        this.enabled=enabled
    }

}
