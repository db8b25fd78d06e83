/*
 * Turns a tap on an exam into the right screen: the exam record screen, the exam details screen,
 * the exam operation screen, or the sign-in screen. toExamDetailsSignIn makes the choice from the
 * exam history count, the pattern, the sign-in flag and the sign-in status. The other functions
 * each build an Intent keyed by "plantId" and start it from the given Activity.
 * toExamDetailsOrRecordActivity sends a zero history count to the details screen and any other
 * count to the record screen. The object keeps no state.
 */
package com.pelratro.strong.learning.utils

import android.app.Activity
import android.content.Intent

import com.pelratro.strong.learning.common.EnumPatternExam
import com.pelratro.strong.learning.common.EnumSignInExam
import com.pelratro.strong.learning.common.EnumSignInStatusExam
import com.pelratro.strong.learning.ui.activity.exam.ExamDetailsActivity
import com.pelratro.strong.learning.ui.activity.exam.ExamDetailsOperationActivity
import com.pelratro.strong.learning.ui.activity.exam.ExamRecordDetailActivity
import com.pelratro.strong.learning.ui.activity.sigin.SiginInActivity

/**
 * 控制跳转页面工具类
 */
object ActivitySkipUtils {


    /**
     * 点击逻辑判断跳转
     * @param activity Activity
     * @param pattern Int
     * @param id Long
     * @param isSignIn Int
     * @param signInStatus Int
     * @param examCountHistory Int
     * @param examCount Int
     * @param examName String
     * @param isTrain Boolean
     * @param trainId Long
     */
    fun toExamDetailsSignIn(activity: Activity,pattern:Int,id:Long,isSignIn:Int,signInStatus:Int,examCountHistory:Int,examCount:Int,examName:String,isTrain:Boolean = false,trainId:Long = 0L) {
        // Any nonzero history count, negative ones included, goes to the record screen whatever
        // the pattern or sign-in values are.
        if(examCountHistory != 0 ){
            toExamDetailsOrRecordActivity(examCountHistory,activity,id,examCount,isTrain,trainId,examName,pattern)
        }else {
            when(pattern){
                // In this branch examCountHistory is always 0, so each call to
                // toExamDetailsOrRecordActivity below opens ExamDetailsActivity and never the
                // record screen.
                EnumPatternExam.CODE_PATTERN0 ->toExamDetailsOrRecordActivity(examCountHistory,activity,id,examCount,isTrain,trainId,examName,pattern)
                else ->{
                    //没签到且已签到模块
                    when(isSignIn){
                        // Only CODE_SIGN_YES makes the sign-in status count; every other isSignIn
                        // value falls through to the plain pattern split further down.
                        EnumSignInExam.CODE_SIGN_YES ->{
                            when (signInStatus) {
                                // An exam that is already signed in gets the same pattern split as
                                // one that needs no sign-in. For example, CODE_PATTERN1 opens the
                                // details screen, and any other pattern opens the operation
                                // screen.
                                EnumSignInStatusExam.CODE_SIGNSTATUS1 -> {
                                    when(pattern){
                                        EnumPatternExam.CODE_PATTERN1 ->toExamDetailsOrRecordActivity(examCountHistory,activity,id,examCount,isTrain,trainId,examName,pattern)
                                        else ->toExamDetailsOperation(activity, id)
                                    }
                                }
                                else -> {
                                    // Reached when sign-in is required but the status is not
                                    // CODE_SIGNSTATUS1.
                                    loggerE("$pattern" + "跳转去签到")
                                    // Passes the pattern, the counts and the training values
                                    // through, so the sign-in screen has what it needs to continue
                                    // the same flow.
                                    SiginInActivity.newInstance(
                                        activity,
                                        0,
                                        id,
                                        false,
                                        pattern,
                                        examCountHistory,
                                        examCount,
                                        isTrain,
                                        trainId
                                    )
                                }
                            }
                        }
                        else ->{
                            // With no sign-in required, the choice rests on the pattern alone.
                            when(pattern){
                                EnumPatternExam.CODE_PATTERN1 ->toExamDetailsOrRecordActivity(examCountHistory,activity,id,examCount,isTrain,trainId,examName,pattern)
                                else ->toExamDetailsOperation(activity, id)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 去考试详情
     */
    fun toExamDetailsActivity(activity: Activity,id:Long,isTrain: Boolean,trainId: Long){
        val intent = Intent(activity, ExamDetailsActivity::class.java)
        // The target screen reads the exam id under "plantId".
        intent.putExtra("plantId",id)
        //如果是培训相关的
        if (isTrain){
            // The "trainId" extra is added only for training exams, so a screen reading it must
            // allow for the extra being absent.
            intent.putExtra("trainId",trainId)
        }
        activity.startActivity(intent)
    }

    /**
     * 去考试操作页面
     */
    fun toExamDetailsOperation(activity: Activity,id:Long){
        val intent = Intent(activity, ExamDetailsOperationActivity::class.java)
        // Only the exam id is passed here; training info is not forwarded to the operation screen.
        intent.putExtra("plantId",id)
        activity.startActivity(intent)
    }

    /**
     * 根据考试次数跳转考试详情（考试次数为0）或考试记录（考试次数不为0）
     */
    private fun toExamDetailsOrRecordActivity(examCountHistory:Int,activity: Activity,id:Long,examCount: Int,isTrain: Boolean,trainId: Long,examName:String,pattern:Int){
        // For example, a count of 0 opens the details screen, and a count of 2 opens the record
        // screen with all seven extras below.
        if(examCountHistory == 0){
            toExamDetailsActivity(activity, id, isTrain, trainId)
        }else{
            val intent = Intent(activity, ExamRecordDetailActivity::class.java)
            intent.putExtra("plantId",id)
            intent.putExtra("examCount",examCount)
            intent.putExtra("examCountHistory", examCountHistory)
            intent.putExtra("isTrain", isTrain)
            intent.putExtra("trainId", trainId)
            intent.putExtra("examName", examName)
            intent.putExtra("pattern", pattern)
            activity.startActivity(intent)
        }
    }
}
