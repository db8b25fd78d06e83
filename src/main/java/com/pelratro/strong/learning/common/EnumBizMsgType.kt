/*
 * Pairs each business message type key with its Chinese display name, and defines two category
 * codes that separate interaction messages from notices.
 */
package com.pelratro.strong.learning.common

/**
 * 消息业务类型及其名称
 */
interface EnumBizMsgType{

    companion object{
        /**
         * Each key string is paired with the display label held in the _name field declared right
         * after it.
         */
        var text_msg="text_msg"
        var text_msg_name="文本内容"
        var like="like"
        var like_name="喜欢消息"
        var comment_msg="comment_msg"
        var comment_msg_name="评论消息"
        var news_msg="news_msg"
        var news_msg_name="新闻消息"
        var train_plan="train_plan"
        var train_plan_name="培训计划"
        var practicetests="practicetests"
        var practicetests_name="考测"
        var train_plan_upload_review="train_plan_upload_review"
        var train_plan_upload_review_name="培训计划上传审核"
        var practicetests_upload_review="practicetests_upload_review"
        var practicetests_upload_review_name="实操考试审核上传资料结果通知"
        var exam_plan="exam_plan"
        var exam_plan_name="考试计划"
        var collect="collect"
        var collect_name="收藏消息"
        var approval="approval"
        var approval_name="审批"

        /**
         * These category codes are independent of the string keys above.
         */
        var msg_interaction=1
        var msg_notice=0
    }
}
