/*
 * Binds message-list rows into one of two layouts, a notice card or an interaction card, picked by
 * each item's view type. The constructor ties each view type to its layout and registers clickable
 * container ids so taps on them reach the adapter's child-click listener. convert first resets the
 * optional views, fills the common text, and then, per business message type, shows a cover image
 * or a reply block. Any exception thrown while binding is caught and logged, so a bad item leaves
 * its row partly filled instead of stopping the list.
 */
package com.pelratro.strong.learning.ui.activity.message

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumBizMsgType
import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.entity.Msg
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.utils.TimeUtil
import kotlinx.android.synthetic.main.item_msg_interaction.view.*
import kotlinx.android.synthetic.main.item_msg_notice.view.*

import unnamed.defaultLoad

/**
 * Passing null gives the adapter no initial data list.
 */
class MessageAdapter(var gson: Gson) : BaseMultiItemQuickAdapter<Msg, BaseViewHolder>(null) {
    init {
        // holder.itemViewType is matched against these same two constants in convert, so each
        // branch there can rely on the views of its layout.
        addItemType(EnumBizMsgType.msg_notice, R.layout.item_msg_notice)
        addItemType(EnumBizMsgType.msg_interaction, R.layout.item_msg_interaction)

        // Both ids are registered once for all rows, whichever layout a row uses.
        addChildClickViewIds(R.id.ly_notice_content)
        addChildClickViewIds(R.id.ly_interaction_main)

    }



    override fun convert(holder: BaseViewHolder, item: Msg) {
        try {
            when (holder.itemViewType) {
                EnumBizMsgType.msg_notice -> {
                    // Rows are recycled, so the cover image is hidden first and shown again only
                    // when a cover exists; without this reset, an old cover would stay on a row
                    // that has none.
                    holder.setGone(R.id.iv_notice, true)
                    holder.setGone(R.id.v_notice, false)
                    holder.itemView.tv_notice_title.text = item.title
                    holder.itemView.tv_notice_content.text = item.msgContent
                    // createdTime is first turned into a date in the
                    // year-month-day-hour-minute-second format, and that result is what
                    // showTimeWeek formats for display.
                    holder.itemView.tv_notice_time.text = TimeUtil.showTimeWeek(TimeUtil.longToDate(item.createdTime, TimeUtil.fromatTypeYMDHMS))
                    holder.setGone(R.id.ly_notice_main, false)
                    // text_msg, approval and exam_plan keep the image hidden; each remaining type
                    // reads its cover from a different payload field of Msg.
                    when (item.bizMsgType) {
                        EnumBizMsgType.text_msg -> {

                        }
                        EnumBizMsgType.train_plan_upload_review -> {
                            // If either the payload or its coverUrl is null, the image stays
                            // hidden, so the !! below cannot fail.
                            item.msgTrainPlanUploadReview?.let {
                                if (it.coverUrl != null) {
                                    holder.setGone(R.id.iv_notice, false)
                                    // coverUrl is a relative path, joined onto
                                    // ServiceCreator.ImageURL before loading.
                                    holder.itemView.iv_notice.defaultLoad(ServiceCreator.ImageURL + it.coverUrl!!)

                                }
                            }

                        }
                        EnumBizMsgType.practicetests_upload_review -> {
                            item.msgPracticetestsUploadReview?.let {
                                if (it.coverUrl != null) {
                                    holder.setGone(R.id.iv_notice, false)
                                    holder.itemView.iv_notice.defaultLoad(ServiceCreator.ImageURL + it.coverUrl!!)

                                }
                            }

                        }
                        EnumBizMsgType.train_plan -> {
                            item.msgTrainPlan?.let {
                                if (it.coverUrl != null) {
                                    holder.setGone(R.id.iv_notice, false)
                                    holder.itemView.iv_notice.defaultLoad(ServiceCreator.ImageURL + it.coverUrl!!)

                                }
                            }

                        }
                        EnumBizMsgType.practicetests -> {
                            item.msgPracticetests?.let {
                                if (it.coverUrl != null) {
                                    holder.setGone(R.id.iv_notice, false)
                                    holder.itemView.iv_notice.defaultLoad(ServiceCreator.ImageURL + it.coverUrl!!)

                                }
                            }

                        }
                        // news_msg takes its cover from msgNotice rather than from a payload named
                        // after the type.
                        EnumBizMsgType.news_msg -> {
                            item.msgNotice?.let {
                                if (it.coverUrl != null) {
                                    holder.setGone(R.id.iv_notice, false)
                                    holder.itemView.iv_notice.defaultLoad(ServiceCreator.ImageURL + it.coverUrl!!)
                                }
                            }
                        }

                        EnumBizMsgType.approval -> {

                        }
                        EnumBizMsgType.exam_plan -> {

                        }
                    }


                }
                EnumBizMsgType.msg_interaction -> {
                    // The reply block is hidden by default and shown again only for comment
                    // messages that carry a msgComment.
                    holder.setGone(R.id.v_interaction, true)
                    holder.itemView.tv_interaction_title.text = item.createdUserIdInfo.userName
                    holder.itemView.tv_interaction_time.text = TimeUtil.showTimeWeek(TimeUtil.longToDate(item.createdTime, TimeUtil.fromatTypeYMDHMS))
                    // like, collect and comment_msg each set a fixed action label.
                    when (item.bizMsgType) {
                        EnumBizMsgType.like -> {
                            holder.itemView.tv_interaction_type.text = "点赞了你的留言了"
                        }
                        EnumBizMsgType.collect -> {
                            holder.itemView.tv_interaction_type.text = "收藏了你的文章"

                        }

                        EnumBizMsgType.comment_msg -> {
                            holder.itemView.tv_interaction_type.text = "给您留言了"

                            // When msgComment is null, the label is still set but the reply block
                            // stays hidden.
                            item.msgComment?.let {
                                holder.setGone(R.id.v_interaction, false)

                                holder.itemView.tv_reply_content.text = it.content
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A null exception message is joined in as the text "null" before the fixed suffix.
            loggerE(e.message + "消息列表未知错误")
        }

    }

}
