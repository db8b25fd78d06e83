package com.pelratro.strong.learning.ui.fragment.message

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.entity.MsgSessionsHistory
import com.pelratro.strong.learning.utils.TimeUtil
import unnamed.defaultLoad

/**
 * 消息会话：头像、名称、最后一条消息、时间、未读数
 */
class MsgSessionsAdapter : BaseQuickAdapter<MsgSessionsHistory, BaseViewHolder>(R.layout.item_msg_session) {

    override fun convert(holder: BaseViewHolder, item: MsgSessionsHistory) {
        holder.setText(R.id.tv_session_name, item.mideaInfo.name ?: "")
        holder.setText(R.id.tv_session_content, item.lastMsg?.title ?: "")
        holder.setText(R.id.tv_session_time, item.lastTime?.let {
            TimeUtil.showTimeWeek(TimeUtil.longToDate(it, TimeUtil.fromatTypeYMDHMS))
        } ?: "")
        val unRead = item.unReadCount ?: 0
        holder.setGone(R.id.tv_session_unread, unRead <= 0)
        holder.setText(R.id.tv_session_unread, if (unRead > 99) "99+" else unRead.toString())
        val avatar = holder.getView<ImageView>(R.id.iv_session_avatar)
        item.mideaInfo.avatar?.let {
            avatar.defaultLoad(if (it.startsWith("http")) it else ServiceCreator.ImageURL + it)
        } ?: run {
            Glide.with(avatar).clear(avatar)
            avatar.setImageDrawable(null)
        }
    }
}
