/*
 * Backs the training screens: each public method builds a request, usually a JSON string from a
 * LinkedHashMap (or an UpLoad object) serialized with gson, sends it through service, and
 * publishes the result to a MutableLiveData field that observers read. Every call is composed
 * through ResponseTransformer.handleResult and the scheduler provider before subscribing, and each
 * subscription is passed to toDisposable with mDisposable. Most failures set the matching LiveData
 * to null, so observers must treat null as a failed load; a few methods only log or ignore errors.
 * Paging state lives in the mCurrent counters and mSize, and getTrainCategory chains into
 * getTrainCategorySub for its first category.
 */
package com.pelratro.strong.learning.model

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.exception.ErrorData
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ListData
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.AddTrainPlanSuccess
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.ui.entity.CourseComment
import com.pelratro.strong.learning.ui.entity.CoursePlanDetail
import com.pelratro.strong.learning.ui.entity.ExamConfirmEntity
import com.pelratro.strong.learning.ui.entity.OrgsLeve
import com.pelratro.strong.learning.ui.entity.RecordsTrainPlan
import com.pelratro.strong.learning.ui.entity.TrainCategory
import com.pelratro.strong.learning.ui.entity.TrainCategorySub
import com.pelratro.strong.learning.ui.entity.TrainPlan
import com.pelratro.strong.learning.ui.entity.UpLoad

class TrainingModel : BaseViewModel() {
    /**
     * The LiveData fields are nullable where error handlers write null; coursePlanDetailLiveData
     * is non-null typed, and its failures go to coursePlanDetailErrorLiveData instead.
     */
    var trainCategoryLiveData = MutableLiveData<MutableList<TrainCategory>?>()
    var trainCategorySubLiveData = MutableLiveData<MutableList<TrainCategorySub>?>()
    var trainCourseLiveData = MutableLiveData<ListData<RecordsTrainPlan>?>()
    var trainPlanLiveData = MutableLiveData<TrainPlan?>()
    var waitTrainPlanLiveData = MutableLiveData<TrainPlan?>()
    var orgsLeveLiveData = MutableLiveData<MutableList<OrgsLeve>?>()
    var coursePlanDetailLiveData = MutableLiveData<CoursePlanDetail>()
    var courseCommentLiveData = MutableLiveData<ListData<CourseComment>?>()
    var commentLiveData = MutableLiveData<String?>()
    var upLoadLiveData = MutableLiveData<String?>()
    var scanCodeLiveData = MutableLiveData<String?>()
    var examConfirmData = MutableLiveData<ExamConfirmEntity?>()

    /**
     * Page size sent with every paged request. The page counters start at 1, but only
     * mCurrentTrainCourse is advanced in this class; the others are sent unchanged unless callers
     * set them.
     */
    var mSize = 10
    var mCurrentTrainCourse = 1
    var mCurrentComment = 1
    var mCurrentNowTrainPlan = 1
    var mCurrenttWaitTrainPlan = 1
    var coursePlanDetailErrorLiveData = MutableLiveData<ErrorData?>()

    /**
     *  分类
     */
    fun getTrainCategory(type: Int) {
        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are
        // put.
        val map = LinkedHashMap<String, String>()
        map["type"] = type.toString()
        service.getTrainCategory(gson.toJson(map)).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
                // Publishes the full list first, then loads subcategories of the first entry only
                // if the list is non-empty. An empty list or a failure leaves
                // trainCategorySubLiveData untouched.
                trainCategoryLiveData.value = it.toMutableList()
                if (it.size > 0)
                    getTrainCategorySub(it[0].id)
            }, { t -> trainCategoryLiveData.value = null }).toDisposable(mDisposable)
    }

    /**
     *  子分类
     */
    fun getTrainCategorySub(categoryId: Long) {
        val map = LinkedHashMap<String, String>()
        map["categoryId"] = categoryId.toString()
        service.getTrainCategorySub(gson.toJson(map)).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
                // On failure subcategories become null, so the list observer must handle a missing
                // list as well as an empty one.
                trainCategorySubLiveData.value = it.toMutableList()
            }, { t ->
                trainCategorySubLiveData.value = null
            }).toDisposable(mDisposable)


    }

    /**
     *  课程
     */
    fun getTrainCourse(categoryId: String, orgs: Long, depart: Long, teamId: Long) {
        val map = LinkedHashMap<String, String>()
        map["categorySubId"] = categoryId
        // A zero id means no filter and is sent as an empty string rather than "0", e.g. orgs=0
        // and depart=5 give orgId "" and deptId "5".
        map["orgId"] = if (orgs == 0L) "" else orgs.toString()
        map["deptId"] = if (depart == 0L) "" else depart.toString()
        map["teamId"] = if (teamId == 0L) "" else teamId.toString()
        // Requests page mCurrentTrainCourse with mSize items, serving both the first load and
        // later load-more calls.
        service.getTrainCourse(gson.toJson(map), mCurrentTrainCourse, mSize).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
                // The counter advances only on success, so the next call fetches the following
                // page and a failed call retries the same one. Nothing here resets it, so a fresh
                // load, for example after changing filters, needs mCurrentTrainCourse set back to
                // 1.
                mCurrentTrainCourse++
                trainCourseLiveData.value = it
            }, { t ->
                trainCourseLiveData.value = null
            }).toDisposable(mDisposable)


    }

    /**
     *  近期培训计划
     */
    fun getNowTrainPlanByUser() {
        service.getNowTrainPlanByUser(mCurrentNowTrainPlan, mSize).compose(ResponseTransformer.handleResult(this)).compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
            // Logs the whole response at error level under mTag before publishing it.
            Log.e(mTag, it.toString())
            trainPlanLiveData.value = it
        }, { trainPlanLiveData.value = null }).toDisposable(mDisposable)


    }

    /**
     *  待办
     */
    fun getWaitTrainPlanByUser() {
        service.getWaitTrainPlanByUser(mCurrenttWaitTrainPlan, mSize).compose(ResponseTransformer.handleResult(this)).compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
            Log.e(mTag, it.toString())
            waitTrainPlanLiveData.value = it
        }, { waitTrainPlanLiveData.value = null }).toDisposable(mDisposable)

    }

    /**
     *  培训课程详情 id主键ID（必填）
     */
    fun getTrainPlanDetail(id: Long) {
        // Success fills coursePlanDetailLiveData, while failure is converted by getErrorMsg into
        // coursePlanDetailErrorLiveData, so the screen has to observe both fields.
        service.getTrainPlanDetail(id).compose(ResponseTransformer.handleResult(this)).compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
            coursePlanDetailLiveData.value = it
        }, {
            coursePlanDetailErrorLiveData.value = getErrorMsg(it)
        }).toDisposable(mDisposable)


    }

    /**
     * 获取组织机构层级
     */
    fun getOrgsLevelList() {
        // Errors are swallowed, so orgsLeveLiveData keeps whatever value it held before.
        service.getOrgsLevelList().compose(ResponseTransformer.handleResult(this)).compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
            orgsLeveLiveData.value = it
        }, {}).toDisposable(mDisposable)

    }

    /**
     * 获取评论
     */
    fun getTrainComments(trainId: Long) {
        // The filter JSON is built by string concatenation, e.g. trainId 42 gives
        // {"trainId":42,"isComment":1}. trainId is also passed on its own, together with the
        // constant 2 and page mCurrentComment, which is never advanced here.
        service.getTrainPlanStaffPage("{\"trainId\":" + trainId + ",\"isComment\":1}", trainId, 2, mCurrentComment, mSize).compose(ResponseTransformer.handleResult(this)).compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
            courseCommentLiveData.value = it
        }, { t ->
            courseCommentLiveData.value = null
        }).toDisposable(mDisposable)

    }

    /**
     * 评论
     */
    fun addTrainPlanComment(selectedNumber: Float, content: String, userId: String, trainId: Long) {
        val map = LinkedHashMap<String, String>()
        // The Float score is truncated by toInt, e.g. 4.5 is sent as "4"; studyStatus is always
        // sent as "1".
        map["commentScore"] = selectedNumber.toInt().toString()
        map["commentContent"] = content
        map["id"] = userId
        map["trainId"] = trainId.toString()
        map["studyStatus"] = "1"
        service.addTrainPlanComment(gson.toJson(map)).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
                // An empty string signals success and null signals failure, so observers tell them
                // apart by a null check, not by the content.
                commentLiveData.value = ""
            }, { throwable -> commentLiveData.value = null }).toDisposable(mDisposable)
    }

    /**
     * 简报浏览记录
     */
    fun addTrainPlanNewsBrowse(newId: Long, userId: Long, trainId: Long) {
        val map = LinkedHashMap<String, String>()
        map["id"] = userId.toString()
        map["newsId"] = newId.toString()
        map["trainId"] = trainId.toString()
        service.addTrainPlanNewsBrowse(gson.toJson(map)).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
                // Success is announced as an AddTrainPlanSuccess event carrying newId rather than
                // through LiveData; failures are only logged.
                EventBusUtils.sendEvent(AddTrainPlanSuccess(newId))
            }, { t ->
                Log.e(mTag, t.toString())
            }).toDisposable(mDisposable)
    }

    /**
     * 文件上传
     */
    fun trainPlanStaffUpload(id: Long, trainId: Long, uploaded: MutableList<BasicFileList>, uploadRemark: String) {

        // The body is the serialized UpLoad object, not a map. Its constructor takes id, uploaded,
        // uploadRemark, trainId in a different order from this method's parameters.
        val load = UpLoad(id, uploaded, uploadRemark, trainId)
        service.trainPlanStaffUpload(gson.toJson(load)).compose(ResponseTransformer.handleResult(this)).compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
            // An empty string marks success. Errors are only logged, so upLoadLiveData does not
            // change when the upload fails.
            upLoadLiveData.value = ""
        }, { t ->
            Log.e(mTag, t.toString())
        }).toDisposable(mDisposable)
    }

    /**
     * 扫码签到
     */
    fun trainPlanStaffScan(trainId: Long, id: Long, qrCodeId: Long) {
        val map = LinkedHashMap<String, String>()
        map["trainId"] = trainId.toString()
        map["id"] = id.toString()
        map["qrCodeId"] = qrCodeId.toString()
        service.trainPlanStaffScan(gson.toJson(map)).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
                // Same pattern as the upload: an empty string on success, and on failure only a
                // log entry with no LiveData update.
                scanCodeLiveData.value = ""
            }, { t ->
                Log.e(mTag, t.toString())
            }).toDisposable(mDisposable)

    }

    /**
     * 查询考试确认信息
     */
    fun queryExamConfirm(id: Long) {
        // The id is sent as a string; errors are ignored, so examConfirmData keeps its previous
        // value after a failure.
        service.queryExamConfirm(id.toString()).compose(ResponseTransformer.handleResult(this))
            .compose(SchedulerProvider.getInstance()?.applySchedulers()).subscribe({
                examConfirmData.value = it
            }, {}).toDisposable(mDisposable)

    }
}
