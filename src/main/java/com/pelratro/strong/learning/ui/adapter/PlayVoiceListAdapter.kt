/*
 * Binds each VoiceEntity to a list row that shows its numbered name, formatted duration and type
 * text. Every bind first resets the row to the idle look (icon hidden, default text colour), then
 * applies the playing look only when isPlay is set, so recycled rows never keep another item's
 * highlight.
 */
package com.pelratro.strong.learning.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.utils.TimeUtil

class PlayVoiceListAdapter : BaseQuickAdapter<VoiceEntity, BaseViewHolder> {

    constructor(
        layoutResId: Int,
        data: MutableList<VoiceEntity>
    ) : super(layoutResId, data)

    override fun convert(holder: BaseViewHolder, item: VoiceEntity) {
        // layoutPosition is zero-based, so the first row reads "1、" followed by the name.
        holder.setText(R.id.item_bott_voice_content, (holder.layoutPosition + 1).toString() + "、" + item.voiceName)
        // voiceTime is multiplied by 1000 before TimeUtil.formatTime receives it.
        holder.setText(R.id.item_bott_voice_time, TimeUtil.formatTime(item.voiceTime * 1000))
        holder.setText(R.id.item_bott_voice_type, item.typeConent)
        holder.getView<ImageView>(R.id.item_bott_voice_iv).visibility = View.GONE
        holder.getView<TextView>(R.id.item_bott_voice_content).setTextColor(holder.itemView.context.resources.getColor(R.color.color_default_text))
        // The playing row drops the number prefix and shows the icon and the primary colour.
        if (item.isPlay) {
            holder.getView<ImageView>(R.id.item_bott_voice_iv).visibility = View.VISIBLE
            holder.setText(R.id.item_bott_voice_content, item.voiceName)
            holder.getView<TextView>(R.id.item_bott_voice_content).setTextColor(holder.itemView.context.resources.getColor(R.color.colorPrimary))
        }
    }
}
