package com.pelratro.strong.learning.model

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.activity.myInfo.entity.IntegralDetailEntity
import com.pelratro.strong.learning.ui.activity.myInfo.entity.IntegralEntity
import com.pelratro.strong.learning.ui.activity.myInfo.entity.UserInfoDeatilEntity
import com.pelratro.strong.learning.ui.activity.myInfo.mistakes.DelMistakes
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.Action
import com.pelratro.strong.learning.ui.entity.ArchivesDetails
import com.pelratro.strong.learning.ui.entity.ArchivesTrain
import com.pelratro.strong.learning.ui.entity.ArchivesTrainDetail
import com.pelratro.strong.learning.ui.entity.EnumKeyIntValueString
import com.pelratro.strong.learning.ui.entity.EvenIntegralSore
import com.pelratro.strong.learning.ui.entity.ExamAnswerHistory
import com.pelratro.strong.learning.ui.entity.ExamHistory
import com.pelratro.strong.learning.ui.entity.LogBatch
import com.pelratro.strong.learning.ui.entity.MistakesEntity
import com.pelratro.strong.learning.ui.entity.MyComment
import com.pelratro.strong.learning.ui.entity.PostChangeRecord
import com.pelratro.strong.learning.ui.entity.ReNewEntity
import com.pelratro.strong.learning.ui.entity.TrainingTestList
import com.pelratro.strong.learning.ui.entity.UserArchives
import com.pelratro.strong.learning.ui.entity.UserInfoEntity
import com.pelratro.strong.learning.utils.GlobalUtil
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.MessageDigestUtils
import com.pelratro.strong.learning.utils.TimeUtil
import okhttp3.RequestBody

/**
 * Every method here works the same way. It builds the request arguments and passes the service
 * stream through ResponseTransformer.handleResult with this model and through the scheduler
 * provider's schedulers. It then writes the unwrapped result into one MutableLiveData field and
 * registers the subscription with mDisposable. Methods return nothing, so callers learn of results
 * only by observing those fields. Results are assigned with .value, which LiveData only accepts on
 * the main thread, so the scheduler step has to deliver there.
 */
class UserPublicModel : BaseViewModel() {
    /**
     * Paging state, starting at 1. No method here changes these counters, so a caller must advance
     * or reset the right one before calling the matching method. This one is read only by
     * getMyTrainStaffPage.
     */
    var mCurrentTrainStaff = 1//我的培训评测
    /**
     * Page number read only by getExamHistory, together with mSize.
     */
    var mCurrentExam = 1//考试记录
    /**
     * Page size shared by getMyTrainStaffPage, getExamHistory, getExamAnswerHistory, getMyComment,
     * getUserArchives and getArchivesTran. queryWrongList and getPostChageRecord take their size
     * from the caller instead.
     */
    var mSize = 10

    /**
     * Page number read only by getExamAnswerHistory.
     */
    var mCurrentExamAnswer = 1//考试答题
    /**
     * Page number read only by getMyComment.
     */
    var mCurrentComment = 1//我的评论
    /**
     * Page number read only by getUserArchives.
     */
    var mCurrentCommentUserArchives = 1//我的档案
    /**
     * Page number read only by getArchivesTran.
     */
    var mCurrentArchivesTran = 1//档案评测

    /**
     * 用户defail信息
     */
    var userInfo = MutableLiveData<UserInfoEntity>()

    /**
     * 上传文件url
     */
    var uploadFileUrl = MutableLiveData<String>()

    /**
     * 退出登录
     */
    var loginOutValue = MutableLiveData<Boolean>()

    /**
     * 课程收藏
     */
    var collectLiveData = MutableLiveData<String?>()

    /**
     * 积分
     */
    var integralData = MutableLiveData<IntegralEntity?>()

    /**
     * 培训评测
     */
    var trainingTestListLiveData = MutableLiveData<TrainingTestList?>()

    /**
     * 考试记录
     */
    var examHistoryLiveData = MutableLiveData<ExamHistory?>()

    /**
     * 积分明细
     */
    var integralDetailData = MutableLiveData<IntegralDetailEntity?>()

    /**
     * 获取错题
     */
    var mistakesData = MutableLiveData<MistakesEntity?>()

    /**
     * 删除错题
     */
    var mistakesDelete = MutableLiveData<Boolean>()
    /**
     * 考试答题
     */
    var examAnswerHistoryLiveData = MutableLiveData<ExamAnswerHistory?>()

    /**
     * 个人信息详情
     */
    var userInfoDeatilLiveData = MutableLiveData<UserInfoDeatilEntity?>()

    /**
     * 重新下载
     */
    var reNewData = MutableLiveData<ReNewEntity?>()

    /**
     * 暂无更新
     */
    var notNewData = MutableLiveData<String>()

    /**
     * 我的评论
     */
    var myCommentData = MutableLiveData<MyComment?>()

    /**
     * 微信分享
     */
    var wxShare = MutableLiveData<String?>()

    /**
     * 查看身份
     */
    var checkIdentityData = MutableLiveData<String?>()

    /**
     * 确认身份
     */
    var confirmIdentityData = MutableLiveData<String?>()


    /**
     * 投诉
     */
    var complainInformationData = MutableLiveData<String?>()

    /**
     * logBatch接口
     */
    var logBatchData = MutableLiveData<String?>()
    /**
     * 个人档案
     */
    var userArchivesData = MutableLiveData<UserArchives?>()
    /**
     * 个人档案 详情-首页
     */
    var archivesDetailsData = MutableLiveData<ArchivesDetails?>()
    /**
     * 个人档案 培训评测
     */
    var archivesTrainData = MutableLiveData<ArchivesTrain?>()
    /**
     * 个人档案 培训评测 详情
     */
    var archivesTrainDetailData = MutableLiveData<ArchivesTrainDetail?>()
    /**
     * 错题枚举
     */
    var enumWrongData = MutableLiveData<MutableList<EnumKeyIntValueString>?>()

    /**
     * 个人岗位变更记录
     */
    var postChageRecordData = MutableLiveData<MutableList<PostChangeRecord>?>()

    /**
     * Loads the current user. On success it caches the user, sets the global user id, publishes
     * the user and broadcasts the integral score, in that order. The error lambda is empty, so a
     * failed request leaves userInfo and the cache holding their previous values.
     */
    fun getUserDetaill() {
        service.usersDetail()
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            // The user is stored under the key "userinfo" before the LiveData
                            // fires, so code that reads KVUtils in response to the update already
                            // finds the new object.
                            KVUtils.saveJsonObject("userinfo", it)
                            // This is set before userInfo.value, so observers of userInfo that
                            // read MyApplication.userId see the id of the user they are being
                            // given.
                            MyApplication.userId = it.userInfoId
                            userInfo.value = it
                            // The event post is wrapped on its own. A failure there is only
                            // logged, and the cache, user id and userInfo assignments above it
                            // stay in effect.
                            try {
                                EventBusUtils.sendEvent(EvenIntegralSore(it.integralScore))
                            } catch (e: Exception) {
                                Log.e("UserPubliceModel", "${e.message}发送个人积分信息报错")
                            }

                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 上传文件
     */
    fun uploadFile(requestBody: RequestBody) {
        // The request body is forwarded unchanged. The returned string goes to uploadFileUrl. A
        // failure produces no emission at all, so an observer waiting for the URL gets no signal.
        service.uploadFile(requestBody = requestBody)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            uploadFileUrl.value = it
                        },
                        { }
                ).toDisposable(mDisposable)
    }

    /**
     * 推出登录
     */
    fun loginOut() {
        // Only success emits, and it always emits true. A failed logout leaves loginOutValue
        // untouched, so observers never receive false from this method.
        service.logout()
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            loginOutValue.value = true
                        },
                        { }
                ).toDisposable(mDisposable)
    }

    /**
     * 收藏
     */
    fun collect(id: String, code: String) {
        // Both collect and cancelCollect publish into collectLiveData. An observer therefore
        // cannot tell from the value alone which of the two calls produced it.
        service.collect(id, code)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            collectLiveData.value = it
                        },
                        { }
                ).toDisposable(mDisposable)
    }

    /**
     * 取消收藏
     */

    fun cancelCollect(ids: MutableList<String>, code: String) {
        // The ids are sent as a JSON array string. For example, ids ["a","b"] become the text
        // ["a","b"], and an empty list becomes [].
        service.cancelCollect(gson.toJson(ids), code)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            collectLiveData.value = it
                        },
                        { }
                ).toDisposable(mDisposable)
    }

    /**
     * 积分查询
     */

    fun queryIntegral() {
        // Errors are ignored, so integralData keeps its previous value after a failed query.
        service.queryIntegral()
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            integralData.value = it
                        },
                        { }
                ).toDisposable(mDisposable)
    }

    /**
     * 积分明细查询
     */
    fun queryIntegralDetail(map: Map<String, Any>) {
        // The caller's map is passed through as-is. No keys are added or checked here.
        service.queryIntegralDetail(map)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            integralDetailData.value = it
                        },
                        { }
                ).toDisposable(mDisposable)
    }

    /**
     * 我的培训评测
     */
    fun getMyTrainStaffPage(beginTime: String, endTime: String) {
        // The two bounds are wrapped in a JSON object. For example, beginTime "a" and endTime "b"
        // produce {"beginTime":"a","endTime":"b"}, which is sent with mCurrentTrainStaff and
        // mSize.
        val map = mutableMapOf<String, Any>()
        map["beginTime"] = beginTime
        map["endTime"] = endTime
        service.getMyTrainStaffPage(mCurrentTrainStaff, mSize, gson.toJson(map))
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            trainingTestListLiveData.value = it
                        },
                        {
                            // Unlike most methods here, a failure publishes null. Observers get a
                            // notification on error and must handle a null list.
                            trainingTestListLiveData.value = null
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 错题列表
     */
    fun queryWrongList(current: Int, pageSize: Int, type: Int) {
        // Paging here comes entirely from the arguments, not from the class counters, so the
        // caller owns the page state for wrong-question lists.
        service.queryWrongList(current, pageSize, type)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            mistakesData.value = it
                        },
                        { }
                ).toDisposable(mDisposable)
    }

    /**
     * 错题删除
     */
    fun deleteWrongList(list: MutableList<Long>, type: Int) {
        // The ids and type are wrapped in DelMistakes and serialized to one JSON string. An empty
        // id list is still sent.
        service.deleteWrongList(gson.toJson(DelMistakes(list, type)))
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            // The value returned by the call is published directly, whether it is
                            // true or false. An error publishes nothing.
                            mistakesDelete.value = it
                        },
                        { }
                ).toDisposable(mDisposable)
    }

    /**
     * 考试记录列表
     */
    fun getExamHistory(startTime: String, endTime: String) {
        try {
            val map = mutableMapOf<String, Any?>()
            // Both dates must match the pattern yyyy-MM-dd. The JSON keys are startedTime and
            // endedTime, not the parameter names. The map accepts nullable values, so whatever
            // stringToLong returns is serialized as it is.
            map["startedTime"] = TimeUtil.stringToLong(startTime, "yyyy-MM-dd")
            map["endedTime"] = TimeUtil.stringToLong(endTime, "yyyy-MM-dd")
            service.getExamHistory(mCurrentExam, mSize, gson.toJson(map))
                    .compose(ResponseTransformer.handleResult(this))
                    .compose(SchedulerProvider.getInstance()?.applySchedulers())
                    .subscribe(
                            {
                                examHistoryLiveData.value = it
                            },
                            {
                                // As with the training list, an error publishes null so that
                                // observers are notified of the failure.
                                examHistoryLiveData.value = null
                            }
                    ).toDisposable(mDisposable)
        } catch (e: Throwable) {
            throw e
        }

    }

    /**
     * 考试答题
     */
    fun getExamAnswerHistory(type: Int) {
        val map = mutableMapOf<String, Any>()
        // The type is stored as a string, so type 2 is sent as {"type":"2"}, not as a JSON number.
        map["type"] = type.toString()
        // The JSON filter comes first here, followed by the page and size. This order differs from
        // the other paged calls in this class.
        service.getExamAnswerHistory(gson.toJson(map), mCurrentExamAnswer, mSize)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            examAnswerHistoryLiveData.value = it
                        },
                        {
                            examAnswerHistoryLiveData.value = null
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 个人信息详情
     */
    fun queryUserDetail() {
        service.queryUserDetail()
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            userInfoDeatilLiveData.value = it
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 重新下载，地址更新
     */
    fun queryReNew() {
        // The literal 1 and the app's version name are sent. Whether an update exists is decided
        // by the response.
        service.queryReNew(1, GlobalUtil.getAppVersionName())
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            reNewData.value = it
                        },
                        {
                            // Any error is reported through notNewData, not reNewData. This covers
                            // a network failure as well as an answer meaning no update. Observers
                            // should react to the emission itself rather than to its content.
                            notNewData.value = ""
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 我的评论
     */
    fun getMyComment(type: Int) {
        // The arguments are sent in the order type, then page, then size, using mCurrentComment
        // and the shared mSize.
        service.myComment(type, mCurrentComment, mSize)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            myCommentData.value = it
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * logBatch接口
     */
    fun logBatch(itemId: String, pageTitle: String, itemUrl: String, ts: Long) {
        // actionId, extra and item keep Action's defaults. The id is
        // the MD5 of the current time in milliseconds, so two calls within the same millisecond
        // get the same id. ts is passed separately from that time.
        service.logBatch(gson.toJson(LogBatch(Action(itemId = itemId, itemUrl = itemUrl, logId = MessageDigestUtils.encodeMD5(System.currentTimeMillis().toString()), pageTitle = pageTitle, ts = ts))))
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            // A success publishes the returned string.
                            logBatchData.value = it
                        },
                        {
                            // A failure also emits, so every logBatch call produces exactly one
                            // update on logBatchData.
                            logBatchData.value = ""
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 查看身份
     */
    fun checkIdentity(userName: String, idCard: String) {
        // The name and ID card number are sent unchanged. The result goes to checkIdentityData
        // only on success.
        service.checkIdentity(userName, idCard)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            checkIdentityData.value = it
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 确认身份
     */
    fun confirmId() {
        // No arguments are sent. The confirmation applies to whatever identity the server
        // associates with the session.
        service.confirmIdentity()
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            confirmIdentityData.value = it
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 投诉
     */
    fun complain(remark: String) {
        // The remark text is sent as given. Errors produce no emission.
        service.complainInformation(remark)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            complainInformationData.value = it
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 个人档案
     */
    fun getUserArchives() {
        // Uses mCurrentCommentUserArchives and mSize for paging. Errors leave userArchivesData
        // unchanged.
        service.userArchives(mCurrentCommentUserArchives, mSize)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            userArchivesData.value = it
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 档案详情首页
     */
    fun getStatisticUserTrainYear(id: Long) {
        // The archive id is forwarded directly. The result becomes the archive detail home data.
        service.statisticUserTrainYear(id)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            archivesDetailsData.value = it
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 档案详情培训评测
     */
    fun getArchivesTran(trainPropsId: Long, id: Long) {
        // The train property id and the record id are sent together with mCurrentArchivesTran and
        // mSize.
        service.archivesTran(trainPropsId, id, mCurrentArchivesTran, mSize)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            archivesTrainData.value = it
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 档案详情培训评测详情
     */
    fun getMyTrainPlanDetails(id: Long) {
        // Fetches a single training evaluation detail by id into archivesTrainDetailData.
        service.getMyTrainPlanDetails(id)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            archivesTrainDetailData.value = it
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 获取错题的枚举
     */
    fun getWrongEnum() {
        // The enum name is fixed, so this call always asks for the same enumeration.
        service.getWrongEnum("EnumWrongType")
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            // The result is copied into a new mutable list before publishing, so
                            // observers get a list that is separate from the one the stream
                            // delivered.
                            enumWrongData.value = it.toMutableList()
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

    /**
     * 获取岗位变更记录
     */
    fun getPostChageRecord(userID: String, size: Int, current: Int) {
        // The caller supplies size before current, the reverse of the page-then-size order in
        // queryWrongList. Both values are passed through in that order.
        service.getPostChageRecord(userID, size, current)
                .compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe(
                        {
                            // The list is published as returned. Errors produce no emission.
                            postChageRecordData.value = it
                        },
                        {
                        }
                ).toDisposable(mDisposable)
    }

}
