/*
 * Binds Shortcuts items into item_entrance rows: the title is always set, and the icon loads
 * through defaultLoad, with ServiceCreator.ImageURL put in front of any path that does not start
 * with http.
 */
package com.pelratro.strong.learning.ui.fragment.home.adatper

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.entity.Shortcuts
import unnamed.defaultLoad

/**
 * 首页快捷入口
 */
class EntranceAdapter(data: List<Shortcuts>) :
    BaseQuickAdapter<Shortcuts, BaseViewHolder>(R.layout.item_entrance, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: Shortcuts) {
        holder.setText(R.id.tv_entrance_title, item.title)
        if (item.icon.isNotEmpty()) {
            holder.getView<ImageView>(R.id.iv_entrance_icon)
                .defaultLoad(if (item.icon.startsWith("http")) item.icon else ServiceCreator.ImageURL + item.icon)
        } else {
            val icon = holder.getView<ImageView>(R.id.iv_entrance_icon)
            // With no icon, the pending Glide load is cleared and the drawable removed, so a
            // recycled row does not keep another shortcut's icon.
            Glide.with(icon).clear(icon)
            icon.setImageDrawable(null)
        }
    }
}
