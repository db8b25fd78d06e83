/*
 * Binds each UserArchivesRecord to a yearly archive card. The card shows a title built from the
 * year and the nature, a profession tag colored by nature, the required and completed class hours,
 * and the update time. Errors during binding are logged instead of being thrown.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.UserArchivesRecord
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.utils.loggerE

class PersonalArchivesAdapter : BaseQuickAdapter<UserArchivesRecord, BaseViewHolder>(R.layout.item_personal_archives) {
    override fun convert(holder: BaseViewHolder, item: UserArchivesRecord) {
        try {
            // nature 0 means a safety archive and any other value means the non-safety kind, so
            // year N with nature 0 shows "N年个人安全档案".
            val archiveNature = if (item.nature == 0) "安全档案" else "非安全档案"
            holder.setText(R.id.tv_year, "${item.year}年个人$archiveNature")
            if (item.nature == 0) {
                // The tag color follows the same split: c_00B97F for 0 and c_5050DE for every
                // other value.
                holder.setBackgroundColor(R.id.tv_profession, ContextCompat.getColor(context, R.color.c_00B97F))
            } else {
                holder.setBackgroundColor(R.id.tv_profession, ContextCompat.getColor(context, R.color.c_5050DE))
            }
            holder.setText(R.id.tv_need_class_hour, item.needClassHour.toString())
                .setText(R.id.tv_completed_class_hour, item.completedClassHour.toString())
                .setText(
                    R.id.tv_updated_time,
                    TimeUtil.longToString(item.updatedTime, TimeUtil.fromatTypeYMDHMS)
                )
        } catch (e: Exception) {
            loggerE(e.message.toString())
        }
    }
}
