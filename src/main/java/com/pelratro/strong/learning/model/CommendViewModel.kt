/*
 * Loads server-defined enum tables and home news data for a screen, and publishes the results
 * through three MutableLiveData fields. getEnumsData is the entry point for the list: it makes
 * sure the enum codes have been copied into the global Enum holder objects first. Those codes come
 * from the network, from the KVUtils cache, or are already in place, and only after that does it
 * call getListData. initNewEnum does the copying and sets MyApplication.enumsIsLoad, which is
 * process-wide state shared with every other instance of this view model. Each request passes
 * through ResponseTransformer.handleResult and the shared schedulers, and a failed request posts
 * null to its LiveData; getNewsDetail stands apart from the enum flow.
 */
package com.pelratro.strong.learning.model

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.common.EnumBizMsgType
import com.pelratro.strong.learning.common.EnumNewsStyle
import com.pelratro.strong.learning.common.EnumNewsType
import com.pelratro.strong.learning.common.EnumPatternExam
import com.pelratro.strong.learning.common.EnumQuestionType
import com.pelratro.strong.learning.common.EnumSignInExam
import com.pelratro.strong.learning.common.EnumSignInStatusExam
import com.pelratro.strong.learning.common.EnumTrainFlowType
import com.pelratro.strong.learning.common.EnumUserBehaviorType
import com.pelratro.strong.learning.common.EnumViewType
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.AppEnum
import com.pelratro.strong.learning.ui.entity.HomeNews
import com.pelratro.strong.learning.ui.entity.NewsDetail
import com.pelratro.strong.learning.utils.GlobalUtil
import com.pelratro.strong.learning.utils.KVUtils

import io.reactivex.functions.Consumer

class CommendViewModel : BaseViewModel() {
    /**
     * Holds the enum tables fetched by this instance; a non-null value makes getEnumsData skip the
     * enum request, and it is set to null when that request fails, even if the cached copy is then
     * used.
     */
    val enumsLiveData = MutableLiveData<AppEnum>()
    /**
     * Receives the news page from getListData, or null when that request fails.
     */
    val homeNewsLiveData = MutableLiveData<HomeNews>()
    /**
     * Receives one article from getNewsDetail, or null when that request fails.
     */
    val mNewDetailLiveData = MutableLiveData<NewsDetail>()

    /**
     * Loads the list for a channel, fetching the enum codes first only when neither this instance
     * nor the application has them. Every path that reaches the list ends in the same getListData
     * call with empty strings for both last-id arguments, so the caller sees homeNewsLiveData
     * change however the enums were obtained.
     */
    fun getEnumsData(
        channelId: String,
        channelCategoryId: String,
        isRefresh: Boolean,
        isRecommend: Int
    ) {
        // MyApplication.enumsIsLoad is static and is set by initNewEnum, so once any instance has
        // loaded the enums, this request is skipped and the codes already stored in the Enum
        // holders are reused.
        if (enumsLiveData.value != null || MyApplication.enumsIsLoad) {
            getListData("", "", channelId, channelCategoryId, isRefresh, isRecommend)
            return
        }
        // The response goes through ResponseTransformer.handleResult, which receives this view
        // model, then through the shared schedulers; the subscription is kept in mDisposable, the
        // container inherited from BaseViewModel.
        service.getEnumsConstants()
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.instance?.applySchedulers())
            .subscribe(
                Consumer {
                    enumsLiveData.value = it
                    // Cached as JSON under the key EnumsData so that a later failed request can
                    // fall back to it; it is written before initNewEnum runs, so the cache holds
                    // the data even if reading the tables throws.
                    KVUtils.saveJsonObject("EnumsData", it)
                    // Runs before getListData, so the Enum holders are filled by the time the list
                    // request starts.
                    initNewEnum(it)
                    getListData("", "", channelId, channelCategoryId, isRefresh, isRecommend)
                },
                Consumer {
                    // If the request fails and no cached copy exists, getListData is never called,
                    // so this call gives homeNewsLiveData no value at all, neither data nor null.
                    enumsLiveData.value = null
                    // fall back to the cached enums
                    KVUtils.getJsonObject("EnumsData", AppEnum::class.java)?.let {
                        initNewEnum(it)
                        getListData("", "", channelId, channelCategoryId, isRefresh, isRecommend)
                    }
                }
            )?.let { mDisposable.add(it) }
    }

    /**
     * Copies each server code into the matching static field of the Enum holders by exact name
     * match. Names with no branch are ignored, and if a name appears twice the later entry wins
     * because the loop simply reassigns. Example: if the EnumQuestionType list holds only the
     * entries for the 单选 and 多选 branches, only SingleChoiceCode and MultipleChoiceCode change,
     * while JudgeCode and FillVacancyCode keep whatever values they held before.
     */
    private fun initNewEnum(it: AppEnum) {
        // Set before any table is read, so even if a later step throws, the application counts as
        // loaded and getEnumsData skips the enum request from then on unless the flag is reset
        // elsewhere.
        MyApplication.enumsIsLoad = true
        // One try covers all tables, so an exception while reading any one table also stops every
        // table after it; fields assigned before the failure stay set, and the error is only
        // logged.
        try {
            it.EnumViewType.let { enumViewTypes ->
                enumViewTypes.forEach {
                    when (it.name) {
                        "轮播" -> {
                            EnumViewType.IBanner = it.code
                        }
                        "公告" -> {
                            EnumViewType.INotice = it.code
                        }
                        "专题1" -> {
                            EnumViewType.ISpecial = it.code
                        }
                        "快捷入口" -> {
                            EnumViewType.IEntrance = it.code
                        }
                        "文章列表" -> {
                            EnumViewType.IArticle = it.code
                        }
                    }
                }
            }
            it.EnumNewsStyle.let { enumNewsStyles ->
                enumNewsStyles.forEach {
                    when (it.name) {
                        "左侧布局格式" -> {
                            EnumNewsStyle.ILeftPicture = it.code
                        }
                        "右侧布局格式" -> {
                            EnumNewsStyle.IRightPicture = it.code
                        }
                        "多图布局格式" -> {
                            EnumNewsStyle.IMorePicture = it.code
                        }
                        "无图片封面格式" -> {
                            EnumNewsStyle.INoPicture = it.code
                        }
                        "下图布局格式" -> {
                            EnumNewsStyle.IBottomPicture = it.code
                        }

                    }
                }
            }
            it.EnumNewsType.let { enumNewsTypes ->
                enumNewsTypes.forEach {
                    when (it.name) {
                        "基本图文格式" -> {
                            EnumNewsType.IPictureText = it.code
                        }
                        "视频" -> {
                            EnumNewsType.IVideo = it.code
                        }
                        "文件" -> {
                            EnumNewsType.IFile = it.code
                        }
                    }
                }
            }
            it.EnumUserBehaviorType.let { enumUserBehaviorType ->
                enumUserBehaviorType.forEach {
                    when (it.name) {
                        "培训" -> {
                            EnumUserBehaviorType.TrainCode = it.code
                        }
                        "知库" -> {
                            EnumUserBehaviorType.KnowledgeCode = it.code
                        }
                        "新闻" -> {
                            EnumUserBehaviorType.NewsCode = it.code
                        }
                        "考测" -> {
                            EnumUserBehaviorType.PracticeCode = it.code
                        }
                    }
                }
            }
            it.EnumSignInExam.let { enumSignInExam ->
                enumSignInExam.forEach {
                    when (it.name) {
                        "是" -> {
                            EnumSignInExam.CODE_SIGN_YES = it.code
                        }
                        "否" -> {
                            EnumSignInExam.CODE_SIGN_NO = it.code
                        }
                    }
                }
            }
            it.EnumSignInStatusExam.let { enumSignInStatusExam ->
                enumSignInStatusExam.forEach {
                    when (it.name) {
                        "未签到" -> {
                            EnumSignInStatusExam.CODE_SIGNSTATUS0 = it.code
                        }
                        "已签到" -> {
                            EnumSignInStatusExam.CODE_SIGNSTATUS1 = it.code
                        }
                        "无需签到" -> {
                            EnumSignInStatusExam.CODE_SIGNSTATUS2 = it.code
                        }
                        "取消签到" -> {
                            EnumSignInStatusExam.CODE_SIGNSTATUS3 = it.code
                        }
                    }
                }
            }
            it.EnumTrainFlowType.let { enumTrainFlowType ->
                enumTrainFlowType.forEach {
                    when (it.name) {
                        "签到" -> {
                            EnumTrainFlowType.siginCode = it.code
                        }
                        "签出" -> {
                            EnumTrainFlowType.sigOutCode = it.code
                        }
                        "完成" -> {
                            EnumTrainFlowType.completeCode = it.code
                        }
                        "培训成绩评审" -> {
                            EnumTrainFlowType.reviewCode = it.code
                        }
                        "评论" -> {
                            EnumTrainFlowType.commentCode = it.code
                        }
                        "测评" -> {
                            EnumTrainFlowType.evaluationCode = it.code
                        }
                        "上传培训资料" -> {
                            EnumTrainFlowType.upLoadFileCode = it.code
                        }
                    }
                }
            }
            it.EnumPatternExam.let { enumPatternExam ->
                enumPatternExam.forEach {
                    when (it.name) {
                        "线上" -> {
                            EnumPatternExam.CODE_PATTERN0 = it.code
                        }
                        "集中考试" -> {
                            EnumPatternExam.CODE_PATTERN1 = it.code
                        }
                        "实操考试" -> {
                            EnumPatternExam.CODE_PATTERN2 = it.code
                        }
                    }
                }
            }
            it.EnumBizMsgType.let { enumBizMsgType ->
                enumBizMsgType.forEach {
                    when (it.name) {
                        // Unlike the other tables, these names are compared against constants held
                        // by EnumBizMsgType itself, so the expected names sit next to the fields
                        // they fill.
                        EnumBizMsgType.text_msg_name -> {
                            EnumBizMsgType.text_msg = it.code
                        }
                        EnumBizMsgType.like_name -> {
                            EnumBizMsgType.like = it.code
                        }
                        EnumBizMsgType.comment_msg_name -> {
                            EnumBizMsgType.comment_msg = it.code
                        }
                        EnumBizMsgType.collect_name -> {
                            EnumBizMsgType.collect = it.code
                        }
                        EnumBizMsgType.approval_name -> {
                            EnumBizMsgType.approval = it.code
                        }
                        EnumBizMsgType.news_msg_name -> {
                            EnumBizMsgType.news_msg = it.code
                        }
                        EnumBizMsgType.train_plan_name -> {
                            EnumBizMsgType.train_plan = it.code
                        }
                        EnumBizMsgType.practicetests_name -> {
                            EnumBizMsgType.practicetests = it.code
                        }
                        EnumBizMsgType.train_plan_upload_review_name -> {
                            EnumBizMsgType.train_plan_upload_review = it.code
                        }
                        EnumBizMsgType.practicetests_upload_review_name -> {
                            EnumBizMsgType.practicetests_upload_review = it.code
                        }
                        EnumBizMsgType.exam_plan_name -> {
                            EnumBizMsgType.exam_plan = it.code
                        }
                    }
                }
            }
            it.EnumQuestionType.let { enumQuestionType ->
                enumQuestionType.forEach {
                    when (it.name) {
                        "判断" -> {
                            EnumQuestionType.JudgeCode = it.code
                        }
                        "单选" -> {
                            EnumQuestionType.SingleChoiceCode = it.code
                        }
                        "填空" -> {
                            EnumQuestionType.FillVacancyCode = it.code
                        }
                        "多选" -> {
                            EnumQuestionType.MultipleChoiceCode = it.code
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Swallowing the exception lets getEnumsData go on to request the list with whatever
            // codes were set.
            Log.e("枚举遍历失败", e.toString())
        }
    }

    /**
     *  获取列表数据
     */
    fun getListData(
        lastModuleId: String,
        lastTagId: String,
        channelId: String,
        channelCategoryId: String,
        isRefresh: Boolean,
        isRecommend: Int
    ) {
        // The service call is positional: isRecommend comes first, then the two last-id values,
        // the two channel ids, and the value from GlobalUtil.getMid().
        service.getStaticNewsView(
            isRecommend,
            lastModuleId,
            lastTagId,
            channelId,
            channelCategoryId,
            GlobalUtil.getMid()
        )

            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.instance?.applySchedulers())
            .subscribe(
                Consumer {
                    // Each successful response replaces the previous value, so observers see only
                    // the most recently completed page.
                    homeNewsLiveData.value = it
                },
                Consumer {
                    // Posting null tells observers this request failed; a later success overwrites
                    // it.
                    homeNewsLiveData.value = null
                }
            )?.let { mDisposable.add(it) }

    }


    /**
     * Fetches one article by id, independent of the enum flow; unlike the other requests, its
     * subscription is registered through the toDisposable extension rather than by calling
     * mDisposable.add directly.
     */
    fun getNewsDetail(id: String) {
        service.getNewsDetail(id)
            .compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.instance?.applySchedulers())
            .subscribe(
                Consumer {
                    // The detail is published as received from handleResult, with no merging into
                    // earlier values.
                    mNewDetailLiveData.value = it
                },
                Consumer {
                    // Null here lets the observer tell a failed detail request from a loaded
                    // article.
                    mNewDetailLiveData.value = null
                }
            ).toDisposable(mDisposable)

    }
}
