/*
 * Shows classification entries as rows that display their name. An entry whose own type is not
 * NewContnent shows an arrow icon. When tapped, it takes on the adapter's type and is posted on
 * the event bus. Any other entry shows a button that opens the practice H5 page in
 * AnswerWebViewActivity.
 */
package com.pelratro.strong.learning.ui.fragment.repository

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.activity.AnswerWebViewActivity
import com.pelratro.strong.learning.ui.entity.ClassificationEntity
import com.pelratro.strong.learning.utils.KVUtils

class RepositoryItemAdapter(val type: Int) :
    BaseQuickAdapter<ClassificationEntity, BaseViewHolder>(R.layout.item_prlv_item_layout) {
    override fun convert(holder: BaseViewHolder, item: ClassificationEntity) {
        holder.setText(R.id.pItem_text,item.name)

        if (item.type!=ClassifiList.NewContnent) {
            holder.getView<TextView>(R.id.pright_btn).visibility= View.GONE
            holder.getView<TextView>(R.id.pright_icon).visibility= View.VISIBLE

            holder.itemView.setOnClickListener {

                // The posted entry carries this adapter's page type instead of its own.
                item.type = type
                EventBusUtils.sendEvent(item)
            }
        }else{
            // Rows are reused, so the row listener set by the other branch is cleared here.
            holder.itemView.setOnClickListener(null)
            holder.getView<TextView>(R.id.pright_btn).visibility= View.VISIBLE
            holder.getView<TextView>(R.id.pright_btn).setOnClickListener {
                toAgentWebView(holder.itemView.context,item.id,item.name)
            }
            holder.getView<TextView>(R.id.pright_icon).visibility= View.GONE

        }

    }

    //跳转实训H5页面
    fun toAgentWebView(context: Context, id: Long, title: String) {

        // The query carries the entry id and the token read from KVUtils.
        val s = ServiceCreator.BASE_H5+"practiceQuestion?from=Practice&id="+id+"&token="+ KVUtils.getData("token", "") as String?

        AnswerWebViewActivity.toActivity(context, s, title)
    }

}
