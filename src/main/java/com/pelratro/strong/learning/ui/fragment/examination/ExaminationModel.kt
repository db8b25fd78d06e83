/*
 * Fetches exam, practice, classification, news, statistics and exam-record data from remote
 * service endpoints and publishes each result into its own LiveData field for the UI to observe.
 * Every fetch method uses the same chain: the service call goes through
 * ResponseTransformer.handleResult with this model, then the scheduler transformer, and the
 * success handler writes the result into the matching LiveData. The error handlers are empty
 * except in getClassificationById, which posts null. Each subscription is added to mDisposable
 * through toDisposable, while exitProgram sends its request without the result transformer and
 * stores no result.
 */
package com.pelratro.strong.learning.ui.fragment.examination

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pelratro.strong.learning.extension.toDisposable
import com.pelratro.strong.learning.network.provider.SchedulerProvider
import com.pelratro.strong.learning.network.response.ResponseTransformer
import com.pelratro.strong.learning.ui.base.BaseViewModel
import com.pelratro.strong.learning.ui.entity.AnswerEntity
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.ui.entity.ClassificationEntity
import com.pelratro.strong.learning.ui.entity.ExamConfirmEntity
import com.pelratro.strong.learning.ui.entity.ExamRecord
import com.pelratro.strong.learning.ui.entity.ExaminationEntity
import com.pelratro.strong.learning.ui.entity.Information
import com.pelratro.strong.learning.ui.entity.Record
import com.pelratro.strong.learning.ui.entity.StartExam
import com.pelratro.strong.learning.ui.entity.StartExamEntity
import com.pelratro.strong.learning.ui.entity.StatisticsEntity

class ExaminationModel : BaseViewModel() {

    /**
     * Paging state read only by getClassificationById, so changing it affects the next news
     * request. For example, with mCurrent 2 and mSize 10 the call asks for the second page of ten.
     */
    var mCurrent = 1
    var mSize = 10


    var examinaListData =  MutableLiveData<ExaminationEntity>()


    var duringRecord = MutableLiveData<Record>()


    var startExamVal  = MutableLiveData<StartExamEntity>()


    /**
     * Takes its paging values as arguments rather than reading mCurrent and mSize, so callers page
     * this list on their own.
     */
    fun examinationList(examType : Int,current : Int,size : Int) {
        // A failure leaves examinaListData unchanged, so observers keep the previous list.
        val disposable =
            service.userPlanList(examType,current,size).compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ examinaListData.value = it},{
                })

        toDisposable(disposable, mDisposable)
    }


    fun duringExam() {
        val disposable =
            service.duringExam().compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ duringRecord.value = it},{
                })

        toDisposable(disposable, mDisposable)
    }



    /**
     * Wraps id, fieldRemark and basicFileList into a StartExam in constructor order and sends it
     * to the service as a Gson JSON string.
     */
    fun startExam(fieldRemark : String,basicFileList : MutableList<BasicFileList>,id:Long) {
        val request = StartExam(id,fieldRemark,basicFileList)
        val disposable =
            service.startExam(Gson().toJson(request)).compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ startExamVal.value = it},{
                })

        toDisposable(disposable, mDisposable)
    }





    var examConfirmData = MutableLiveData<ExamConfirmEntity>()


    //考试确认
    fun queryExamConfirm(id:Long) {
        val disposable =
            service.queryExamConfirm(id.toString()).compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ examConfirmData.value = it},{
                })

        toDisposable(disposable, mDisposable)
    }



    //练习-题库分类列表
    var categoryList = MutableLiveData<List<ClassificationEntity>>()

    fun queryCategory() {
        val disposable =
            service.queryCategory().compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ categoryList.value = it},{
                })

        toDisposable(disposable, mDisposable)
    }



    //练习-题库分类问题列表
    var practiceData = MutableLiveData<ExaminationEntity>()
    /**
     * Builds the request body as JSON with a numeric category and a string practice type. For
     * example, categoryId 7 gives {"basicCategoryId":7,"practiceType":"1"}, in that key order
     * because mutableMapOf keeps insertion order.
     */
    fun practiceList(categoryId:Long) {
        val map =  mutableMapOf<String, Any>("basicCategoryId" to categoryId,
            "practiceType" to "1")
        val disposable =
            service.practiceList(Gson().toJson(map)).compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ practiceData.value = it},{
                })

        toDisposable(disposable, mDisposable)
    }




    //首页-或者新闻分类列表
    var classifiList = MutableLiveData<MutableList<ClassificationEntity>>()


    fun queryClassification() {
        val disposable =
            service.queryClassification().compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ classifiList.value = it},{
                })

        toDisposable(disposable, mDisposable)
    }











    var newsData = MutableLiveData<Information>()


    //首页-根据分类获取新闻及书籍
    fun getClassificationById(id:Long) {
        val disposable =
            service.getClassificationById(id,mCurrent,mSize).compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ newsData.value = it},{
                    // Posts null on failure, so observers of newsData must handle a null value.
                    // That null is the only sign of an error in this model.
                    newsData.value = null
                })

        toDisposable(disposable, mDisposable)
    }




    //统计当前用户相关信息（知识点统计、错题统计、记忆力统计）
    var statisticsBean = MutableLiveData<StatisticsEntity>()


    fun queryUserStatistics() {
        val disposable =
            service.queryUserStatistics().compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ statisticsBean.value = it},{
                })

        toDisposable(disposable, mDisposable)
    }

    var answerData = MutableLiveData<AnswerEntity>()


    //考试发布公示答题人
    fun enableAnswer() {
        val disposable =
            service.enableAnswer(1,20).compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ answerData.value = it},{
                })

        toDisposable(disposable, mDisposable)
    }



    /**
     * Sends a map of string values, so inView is converted to text. For example, inView 2 with id
     * "abc" gives {"recordId":"abc","type":"2"}. The success and error handlers both do nothing,
     * so the caller gets no result.
     */
    fun exitProgram(inView:Int,id :String) {
        val mutableMap = mutableMapOf<String, String>()
         mutableMap["recordId"] = id
        mutableMap["type"] = inView.toString()
        service.exitProgram(gson.toJson(mutableMap)).compose(SchedulerProvider.getInstance()?.applySchedulers())
            .subscribe ({ },{

            })
    }

    var examRecord = MutableLiveData<ExamRecord>()

    /**
     * plantId is sent as its decimal string, and the result replaces the value in examRecord.
     */
    fun getPersonExamRecordList(plantId:Long) {
        val disposable =
            service.personExamRecordList(plantId.toString()).compose(ResponseTransformer.handleResult(this))
                .compose(SchedulerProvider.getInstance()?.applySchedulers())
                .subscribe ({ examRecord.value = it},{
                })

        toDisposable(disposable, mDisposable)
    }













}
