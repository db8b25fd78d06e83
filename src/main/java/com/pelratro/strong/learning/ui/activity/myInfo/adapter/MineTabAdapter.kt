/*
 * Shows each tab title string with an icon drawn above it. The icon is taken from listTitle at the
 * row's layout position, so the order of the data list must match the order of the icons.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import android.graphics.Rect
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R

class MineTabAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mine_tab) {
    /**
     * Nine icons indexed by row position; a data list with more than nine entries would index past
     * the end.
     */
    val listTitle =
        mutableListOf(R.mipmap.icon_jifen, R.mipmap.icon_cuotiku, R.mipmap.icon_dangan, R.mipmap.icon_study_record,
            R.mipmap.icon_zhengshu, R.mipmap.icon_wodepinglun, R.mipmap.icon_help, R.mipmap.icon_download, R.mipmap.icon_woyaotougao)

    override fun convert(holder: BaseViewHolder, item: String) {
        val tabTextView = holder.getView<TextView>(R.id.mine_tab_tv)
        tabTextView.text = item
        AppCompatResources.getDrawable(holder.itemView.context, listTitle[holder.layoutPosition])?.let {
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first.
            it.bounds = Rect(0, 0, it.minimumWidth, it.minimumHeight)
            tabTextView.setCompoundDrawables(null, it, null, null)
        }

    }
}
