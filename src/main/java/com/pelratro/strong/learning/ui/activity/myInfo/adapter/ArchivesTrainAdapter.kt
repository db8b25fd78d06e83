/*
 * Binds RecordArchivesTrain items into item_archives_train cards built from
 * StudyDetailsTitleContentLayout fields: plan name, begin and completion times, news and
 * completion counts, lecturer, creating user's name, and an optional test section. Fields without
 * data show the not_value string, which is read once and cached in NotValue. status decides which
 * tag is visible and which image the fail tag shows. The test block is hidden when isTest equals
 * NOT_TEST. Everything runs in one try, so a failing step ends the row's binding and is logged.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.entity.RecordArchivesTrain
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.utils.loggerE
import com.pelratro.strong.learning.widget.StudyDetailsTitleContentLayout

class ArchivesTrainAdapter :
    BaseQuickAdapter<RecordArchivesTrain, BaseViewHolder>(R.layout.item_archives_train) {

    /**
     * Both codes are strings, compared against isTest and testStatus as strings.
     */
    companion object{
        const val NOT_TEST ="0"
        const val TEST_ADOPT ="1"

    }
    /**
     * Starts empty and is filled on the first convert, since context is needed to read the
     * resource. The isBlank check means a blank resource would be read again on every bind.
     */
    var NotValue:String =""
    override fun convert(holder: BaseViewHolder, item: RecordArchivesTrain) {

        try {

            if (NotValue.isBlank()){
                NotValue = context.getString(R.string.not_value)
            }
            var trainBeginTime = NotValue
            var completeTime = NotValue
            // A null begin time keeps not_value. A value that toLong cannot convert throws and
            // reaches the outer catch, leaving the rest of the row unbound.
            item.trainBeginTime?.toLong()?.let {
                trainBeginTime = TimeUtil.longToString(
                    it,
                    TimeUtil.fromatTypeYMDHMS
                )
            }//开始时间
            item.completeTime?.toLong()?.let {
                completeTime = TimeUtil.longToString(
                    it,
                    TimeUtil.fromatTypeYMDHMS
                )
            } //结束时间
            holder.setText(R.id.tv_train_title, item.trainName)//培训计划
            // Only status 3 shows the adopt tag. Every other status, including null, hides it and
            // shows the fail tag instead.
            holder.setGone(R.id.iv_training_lable_adopt, item.status != 3)//通过标签
            holder.setGone(R.id.iv_training_lable_fail, item.status == 3)//不通过标签
            // This only swaps the fail tag's image. Status 3 has no branch, and any status outside
            // 1 to 4 keeps whatever image the view already had, possibly from an earlier bind of a
            // recycled holder.
            when (item.status) {
                1 -> holder.setImageResource(R.id.iv_training_lable_fail,R.mipmap.icon_not_started_class)//未开始
                2 -> holder.setImageResource(R.id.iv_training_lable_fail,R.mipmap.icon_have_in_class)//进行中
                4 -> holder.setImageResource(R.id.iv_training_lable_fail,R.mipmap.fail)//不通过
                //3 是默认值通过
            }
            holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_train_begin_time).setContent(trainBeginTime)
            holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_complete_time).setContent(completeTime)
            holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_courseware_number)
                .setContent(item.newsAmount.toString())//资讯数
            holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_complete_news_amount)
                .setContent(item.completeNewsAmount.toString())//完成数

            holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_complete_news_amount)
                .setContent(item.completeNewsAmount.toString())//完成数
            //讲师
            holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_lecturer_name)
                .setContent(item.lecturerName?:NotValue)
            //组织单位
            holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_created_unit_name)
                .setContent(item.createdUserInfo.userName)

            //是否考试
            var TestStatus = NotValue
            var TestName = NotValue
            var TestCompleTime = NotValue
            // Any isTest other than "0", including null, takes the test branch.
            if (item.isTest !=NOT_TEST){
                TestName = item.testExamName?:NotValue
                // "1" shows 通过, null shows not_value, and any other value, e.g. "0", shows 不通过.
                when(item.testStatus){
                    TEST_ADOPT.toString()  -> TestStatus=  "通过"
                    null -> TestStatus = NotValue
                    else->TestStatus=  "不通过"
                }
                // A null testTime keeps not_value for the completion time.
                if (item.testTime != null){
                    item.testTime!!.toLong().let { TestCompleTime = TimeUtil.longToString(
                        it,
                        TimeUtil.fromatTypeYMDHMS
                    ) }
                }
                holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_test_exam_name)
                    .setContent(TestName)
                holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_test_state)
                    .setContent(TestStatus)
                holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_test_complete_time)
                    .setContent(TestCompleTime)
            }else{
                // Here all three fields get not_value, and then the whole test block is hidden
                // just below.
                holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_test_exam_name)
                    .setContent(TestName)
                holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_test_state)
                    .setContent(TestStatus)
                holder.getView<StudyDetailsTitleContentLayout>(R.id.tv_test_complete_time)
                    .setContent(TestCompleTime)
            }
            holder.setGone(R.id.layout_is_test_exam_msg, item.isTest == NOT_TEST)
        }catch (e:Exception){
            loggerE(e.message.toString())
        }
    }
}
