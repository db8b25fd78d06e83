/*
 * Models one message and classifies it for a multi-type list adapter through the MultiItemEntity
 * itemType contract, mapping each bizMsgType string onto one of two item types. The constructor
 * fields carry the raw message. Typed detail objects can be attached afterwards through the
 * nullable transient properties.
 */
package com.pelratro.strong.learning.ui.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelratro.strong.learning.common.EnumBizMsgType

data class Msg(
    var bizMsgType: String,
    var createdTime: Long,
    var createdUserId: Long,
    var createdUserIdInfo: UserInfo,
    var isRead: Int,
    var msgContent: String,
    var msgType: Int,
    var noticeUserId: Long,
    var params: String,
    var title: String
) : MultiItemEntity {

    /**
     * The chain returns only msg_notice or msg_interaction. like, comment_msg and collect give
     * msg_interaction, and every other value, including unknown ones, falls through to msg_notice.
     * For example, a bizMsgType of collect yields msg_interaction.
     */
    override val itemType: Int
        get() = if (bizMsgType == EnumBizMsgType.text_msg)
            EnumBizMsgType.msg_notice
        else if (bizMsgType == EnumBizMsgType.like)
            EnumBizMsgType.msg_interaction
        else if (bizMsgType == EnumBizMsgType.comment_msg)
            EnumBizMsgType.msg_interaction
        else if (bizMsgType == EnumBizMsgType.train_plan_upload_review)
            EnumBizMsgType.msg_notice
        else if (bizMsgType == EnumBizMsgType.practicetests_upload_review)
            EnumBizMsgType.msg_notice
        else if (bizMsgType == EnumBizMsgType.news_msg)
            EnumBizMsgType.msg_notice
        else if (bizMsgType == EnumBizMsgType.train_plan)
            EnumBizMsgType.msg_notice
        else if (bizMsgType == EnumBizMsgType.practicetests)
            EnumBizMsgType.msg_notice
        else if (bizMsgType == EnumBizMsgType.collect)
            EnumBizMsgType.msg_interaction
        else if (bizMsgType == EnumBizMsgType.approval)
            EnumBizMsgType.msg_notice
        else if (bizMsgType == EnumBizMsgType.exam_plan)
            EnumBizMsgType.msg_notice
        else {
            EnumBizMsgType.msg_notice
        }

    @Transient
    var msgNotice: MsgNotice? = null
    @Transient
    var msgTrainPlan: MsgTrainPlan? = null
    @Transient
    var msgComment: MsgComment? = null
    @Transient
    var msgLike: MsgLike? = null
    @Transient
    var msgPracticetestsUploadReview: MsgPracticetestsUploadReview? = null
    @Transient
    var msgTrainPlanUploadReview: MsgTrainPlanUploadReview? = null
    @Transient
    var msgPracticetests: MsgPracticetests? = null
    @Transient
    var msgExamPlan: MsgExamPlan? = null
}
