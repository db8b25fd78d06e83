/*
 * Declares the backend HTTP contract for Retrofit. Each method maps one endpoint to an RxJava
 * Observable of a Response<T> wrapper, and Retrofit generates the implementation at runtime.
 * Requests carry data in one of three ways: form fields, query or path values, or a string or
 * RequestBody sent as the body. Callers must therefore build JSON themselves before calling the
 * body-taking methods. Paged endpoints take current and size as query values. The returned
 * Observable is cold, so no request goes out until something subscribes to it, and each new
 * subscription sends the request again.
 */
package com.pelratro.strong.learning.network

import com.pelratro.strong.learning.network.response.ListData
import com.pelratro.strong.learning.network.response.Response
import com.pelratro.strong.learning.ui.activity.channel.ChannelData
import com.pelratro.strong.learning.ui.activity.channel.ChannelEntity
import com.pelratro.strong.learning.ui.activity.myInfo.certificate.EntityCertificate
import com.pelratro.strong.learning.ui.activity.myInfo.entity.CollectEntity
import com.pelratro.strong.learning.ui.activity.myInfo.entity.HistoryEntity
import com.pelratro.strong.learning.ui.activity.myInfo.entity.IntegralDetailEntity
import com.pelratro.strong.learning.ui.activity.myInfo.entity.IntegralEntity
import com.pelratro.strong.learning.ui.activity.myInfo.entity.UserInfoDeatilEntity
import com.pelratro.strong.learning.ui.entity.AnswerEntity
import com.pelratro.strong.learning.ui.entity.AppEnum
import com.pelratro.strong.learning.ui.entity.ArchivesDetails
import com.pelratro.strong.learning.ui.entity.ArchivesTrain
import com.pelratro.strong.learning.ui.entity.ArchivesTrainDetail
import com.pelratro.strong.learning.ui.entity.CertificateNameLevel
import com.pelratro.strong.learning.ui.entity.CertificateType
import com.pelratro.strong.learning.ui.entity.ClassificationEntity
import com.pelratro.strong.learning.ui.entity.CourseComment
import com.pelratro.strong.learning.ui.entity.CoursePlanDetail
import com.pelratro.strong.learning.ui.entity.EnumKeyIntValueString
import com.pelratro.strong.learning.ui.entity.ExamAnswerHistory
import com.pelratro.strong.learning.ui.entity.ExamConfirmEntity
import com.pelratro.strong.learning.ui.entity.ExamHistory
import com.pelratro.strong.learning.ui.entity.ExamRecord
import com.pelratro.strong.learning.ui.entity.ExamSignInEntity
import com.pelratro.strong.learning.ui.entity.ExaminationEntity
import com.pelratro.strong.learning.ui.entity.FeadBackEnum
import com.pelratro.strong.learning.ui.entity.HomeNews
import com.pelratro.strong.learning.ui.entity.Information
import com.pelratro.strong.learning.ui.entity.MistakesEntity
import com.pelratro.strong.learning.ui.entity.MsgHistory
import com.pelratro.strong.learning.ui.entity.MsgSessionsHistory
import com.pelratro.strong.learning.ui.entity.MyComment
import com.pelratro.strong.learning.ui.entity.NewsDetail
import com.pelratro.strong.learning.ui.entity.OrgsLeve
import com.pelratro.strong.learning.ui.entity.PostChangeRecord
import com.pelratro.strong.learning.ui.entity.Propaganda
import com.pelratro.strong.learning.ui.entity.ReNewEntity
import com.pelratro.strong.learning.ui.entity.Record
import com.pelratro.strong.learning.ui.entity.RecordsTrainPlan
import com.pelratro.strong.learning.ui.entity.SpecialNews
import com.pelratro.strong.learning.ui.entity.StartExamEntity
import com.pelratro.strong.learning.ui.entity.StatisticsEntity
import com.pelratro.strong.learning.ui.entity.TrainCategory
import com.pelratro.strong.learning.ui.entity.TrainCategorySub
import com.pelratro.strong.learning.ui.entity.TrainPlan
import com.pelratro.strong.learning.ui.entity.TrainingTestList
import com.pelratro.strong.learning.ui.entity.UploadFile
import com.pelratro.strong.learning.ui.entity.UserArchives
import com.pelratro.strong.learning.ui.entity.UserInfoEntity
import com.pelratro.strong.learning.ui.entity.UserLoginEntity
import com.pelratro.strong.learning.ui.entity.WxLogin

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The instance comes from Retrofit.create, so the base URL and the converters are whatever that
 * Retrofit was built with. Some paths are shared by more than one method: getEnumConstants backs
 * both getEnum and getWrongEnum, and channel/list backs both channelList and channelListData. The
 * declared return type decides how the same reply is parsed, so each one must match what the
 * server sends for that call.
 */
interface ApiService {

    @FormUrlEncoded
    @POST("/api/v1/login")
    fun userLogin(@Field("userAccount") userAccount: String, @Field("password") password: String):
            Observable<Response<UserLoginEntity>>

    // 退出登录
    @POST("/api/v1/auth/logout")
    fun logout():
            Observable<Response<String>>

    // 公告列表
    @GET("/api/v1/propaganda/list")
    fun propaganda():
            Observable<Response<Propaganda>>

    // 获取首页所需信息
    @GET("api/v1/cms/feed")
    fun getStaticNewsView(@Query("isRecommend") isRecommend: Int, @Query("lastModuleId") lastModuleId: String,
                          @Query("lastTagId") lastTagId: String, @Query("channelId") channelId: String,
                          @Query("channelCategoryId") channelCategoryId: String, @Query("mid") mid: String):
            Observable<Response<HomeNews>>

    //新闻详情
    @GET("/api/v1/manage/news/getNewsById/{newsId}")
    fun getNewsDetail(@Path("newsId") newsId: String):
            Observable<Response<NewsDetail>>

    //专题新闻分页
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("/api/v1/news-topic/getTopicNewsByTopicId/{topicId}")
    fun getSpecialNews(@Path("topicId") topicId: String, @Query("current") mCurrent: Int,
                       @Query("size") mSize: Int):
            Observable<Response<SpecialNews>>

    //个人信息
    @GET("/api/v1/user/info/expand")
    fun usersDetail():
            Observable<Response<UserInfoEntity>>

    //手机号是否存在
    @Headers("Content-Type:application/json")
    @POST("/api/v1/platform/existPhone")
    fun existPhone(@Body phoneNumber: String): Observable<Response<Boolean>>

    //获取验证码
    @Headers("Content-Type:application/json")
    @POST("/api/v1/platform/getVerifyCode")
    fun getVerifyCode(@Body phoneNumber: String): Observable<Response<Boolean>>

    //检验验证码
    @Headers("Content-Type:application/json")
    @POST("/api/v1/platform/verifyCode/check")
    fun verifyCodeCheck(@Body request: String, @Query("uuid") uuid: String): Observable<Response<UserInfoEntity>>

    //  使用验证码登陆
    @Headers("Content-Type:application/json")
    @POST("/api/v1/platform/verifyCode/registerAndLogin")
    fun registerAndLogin(@Body request: String, @Query("uuid") uuid: String): Observable<Response<UserLoginEntity>>

    //  微信绑定
    @Headers("Content-Type:application/json")
    @POST("/api/v1/platform/bind")
    fun wechatBind(@Body request: String): Observable<Response<Boolean>>

    //  忘记密码
    @FormUrlEncoded
    @POST("/api/v1/system/users/forgetPassword/{id}")
    fun forgetPassword(@Path("id") id: String, @Field("password") password: String,
                       @Field("confirmPassword") confirmPassword: String): Observable<Response<String>>

    //  修改密码
    @FormUrlEncoded
    @POST("/api/v1/system/users/changePassword")
    fun changePassword(@Field("oldPassword") oldPassword: String,
                       @Field("newPassword") newPassword: String): Observable<Response<String>>

    //  投诉
    @FormUrlEncoded
    @POST("/api/v1/user/info/expand/complain")
    fun complainInformation(@Field("remark") remark: String): Observable<Response<String>>

    //  模板枚举字典
    @GET("/api/v1/constants/getEnumConstants")
    fun getEnum(@Query("enumsName") enumsName: String): Observable<Response<List<FeadBackEnum>>>

    // 意见反馈
    @Headers("Content-Type:application/json")
    @POST("/api/v1/feedback/add")
    fun feedback(@Body request: String): Observable<Response<String>>

    // 我的评论
    @GET("/api/v1/comment/myComment/{type}")
    fun myComment(@Path("type") type: Int, @Query("current") mCurrentComment: Int,
                  @Query("size") mSize: Int): Observable<Response<MyComment>>

    // 知识资料-稿件列表
    @Headers("Content-Type:application/json")
    @POST("/api/v1/cms/search")
    fun search(@Body request: String, @Query("current") current: Int,
               @Query("size") size: Int): Observable<Response<Information>>

    // 知识资料-稿件列表
    @GET("/api/v1/cms/getClassificationById/{id}")
    fun getClassificationById(@Path("id") id: Long, @Query("current") current: Int,
                              @Query("size") size: Int):
            Observable<Response<Information>>

    // 知识资料-分类列表
    @GET("/api/v1/cms/getClassification")
    fun queryClassification(): Observable<Response<MutableList<ClassificationEntity>>>

    // 知识资料-搜索自动补全
    @POST("/api/v1/cms/suggest")
    fun getSearchSuggest(@Query("keywords") text: String): Observable<Response<List<String>>>

    //  获取微信回调信息
    @FormUrlEncoded
    @POST("/api/v1/platform/wechat/login")
    fun wxLogin(@Field("code") code: String): Observable<Response<WxLogin>>

    //  获取全部可用类型
    @GET("/api/v1/exam/plan/userPlan")
    fun userPlanList(@Query("type") type: Int, @Query("current") current: Int,
                     @Query("size") size: Int): Observable<Response<ExaminationEntity>>

    //  获取练习列表
    @Headers("Content-Type:application/json")
    @POST("/api/v1/exam/practice/page")
    fun practiceList(@Body request: String): Observable<Response<ExaminationEntity>>

    //  考试答题卡详情
    @Headers("Content-Type:application/json")
    @POST("/api/v1/exam/answer/page")
    fun enableAnswer(@Query("current") current: Int, @Query("size") size: Int): Observable<Response<AnswerEntity>>

    //  考试开始
    @Headers("Content-Type:application/json")
    @POST("/api/v1/exam/plan/startExam")
    fun startExam(@Body request: String): Observable<Response<StartExamEntity>>

    //  退出考试
    @Headers("Content-Type:application/json")
    @POST("/api/v1/exam/plan/exitProgram")
    fun exitProgram(@Body request: String): Observable<Response<String>>

    //  考试统计
    @GET("/api/v1/exam/statistics/userDetail")
    fun queryUserStatistics():
            Observable<Response<StatisticsEntity>>

    //考试签到详情
    @GET("/api/v1/exam/plan/isSignIn")
    fun queryExamSignInDetails(@Query("planId") planId: Long): Observable<Response<ExamSignInEntity>>

    //考试确认详情
    @GET("/api/v1/exam/plan/examConfirm")
    fun queryExamConfirm(@Query("planId") planId: String):
            Observable<Response<ExamConfirmEntity>>

    // 考试签到
    @Headers("Content-Type:application/json")
    @POST("/api/v1/exam/plan/signIn")
    fun signIn(@Body request: String): Observable<Response<String>>

    // 考试签名
    @Headers("Content-Type:application/json")
    @POST("/api/v1/exam/plan/signature")
    fun signature(@Body request: String): Observable<Response<String>>

    //  获取收藏
    @POST("/api/v1/basic/userInfo/getCollects/{behaviorType}")
    fun queryCollects(@Path("behaviorType") behaviorType: String, @Body request: String):
            Observable<Response<CollectEntity>>

    //  获取全部分类名称
    @GET("/api/v1/exam/examBasicCategory/getExamCategoryList")
    fun queryCategory(): Observable<Response<List<ClassificationEntity>>>

    //  投稿
    @Headers("Content-Type:application/json")
    @POST("/api/v1/contribute/add")
    fun contribute(@Body request: String): Observable<Response<String>>

    //  获取用户行为记录
    @Headers("Content-Type:application/json")
    @POST("/api/v1/basic/userInfo/getUserBehaviorLogs/{userBehaviorType}")
    fun getUserBehaviorLogs(@Path("userBehaviorType") userBehaviorType: String,
                            @Body request: String):
            Observable<Response<HistoryEntity>>

    //  上传文件
    @POST("/api/v1/files/upload")
    fun uploadFile(@Body requestBody: RequestBody):
            Observable<Response<String>>

    //  上传文件
    @POST("/api/v1/files/uploadFile")
    fun uploadFilePath(@Body requestBody: RequestBody):
            Observable<Response<UploadFile>>

    //  清除列表中数据
    @Headers("Content-Type:application/json")
    @POST("/api/v1/basic/userInfo/cancelCollect/{sourceType}")
    fun cancelCollect(@Body request: String, @Path("sourceType") sourceType: String):
            Observable<Response<String>>

    //  获取错题集合
    @POST("/api/v1/exam/wrong/page")
    fun queryWrongList(@Query("current") current: Int, @Query("size") size: Int,
                       @Query("businessType") businessType: Int):
            Observable<Response<MistakesEntity>>

    //  批量上传日志
    @Headers("Content-Type:application/json")
    @POST("/api/v1/log/logBatch")
    fun logBatch(@Body request: String):
            Observable<Response<String>>

    // 软件更新
    @GET("/api/v1/apps/appVersion")
    fun queryReNew(@Query("appType") appType: Int, @Query("version") version: String):
            Observable<Response<ReNewEntity>>

    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainPlan/getNowTrainPlanByUser")

    // 进行中的培训课程
    fun getNowTrainPlanByUser(@Query("current") current: Int,
                              @Query("size") size: Int): Observable<Response<TrainPlan>>


    /**
     * The Long id is written into the path with toString and URL-encoded, so an id of 42 gives
     * /statisticUserTrainYear/42. If the server does not find the id, the result depends on how
     * the reply is handled upstream.
     */
    @GET("/api/v1/statistic/user/train/statisticUserTrainYear/{id}")

    // 查询用户个人培训档案
    fun statisticUserTrainYear(@Path("id") id: Long): Observable<Response<ArchivesDetails>>

    /**
     * This method mixes both styles: paging goes in the query string and the remaining criteria go
     * in the JSON body. If a filter is changed mid-list, paging should restart from the first
     * page, because current counts pages of the filtered result.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainPlan/getMyTrainStaffPage")

    // 查询用户个人培训档案详情
    fun getMyTrainStaffPage(@Query("current") current: Int, @Query("size") size: Int, @Body request: String):
            Observable<Response<TrainingTestList>>

    /**
     * The training id is sent as the trainId query value, not as a path segment. The reply is a
     * single ArchivesTrainDetail, not a page, so no paging values apply.
     */
    @GET("/api/v1/trainPlan/getMyTrainPlanDetails")

    // 查询用户个人培训档案某条数据
    fun getMyTrainPlanDetails(@Query("trainId") trainId: Long): Observable<Response<ArchivesTrainDetail>>

    /**
     * Unlike the training calls above, which have their own page types, this returns the generic
     * ListData wrapper around RecordsTrainPlan items. The JSON body holds the filter and the query
     * holds paging.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainPlan/getTrainPlanPageByUser")

    // 我的培训详情列表
    fun getTrainCourse(@Body request: String, @Query("current") current: Int,
                       @Query("size") size: Int):
            Observable<Response<ListData<RecordsTrainPlan>>>

    /**
     * A plain GET with the id in the query string. An id of 7 is sent as ?id=7.
     */
    @GET("/api/v1/trainPlan/getTrainPlanById")

    // 查询某条培训详情
    fun getTrainPlanDetail(@Query("id") id: Long): Observable<Response<CoursePlanDetail>>

    /**
     * The JSON body is sent together with four query values. To page through one list, a caller
     * must repeat the same trainId, type and body on every page and change only current.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainPlan/getTrainPlanStaffPage")

    // 查询课程信息
    fun getTrainPlanStaffPage(@Body request: String, @Query("trainId") trainId: Long,
                              @Query("type") type: Int, @Query("current") current: Int,
                              @Query("size") size: Int): Observable<Response<ListData<CourseComment>>>

    /**
     * The comment is posted as a caller-built JSON string. The reply is only Response<String>, so
     * nothing about the created comment comes back in typed form; to show it, the list has to be
     * fetched again.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainPlan/addTrainPlanComment")

    // 评价
    fun addTrainPlanComment(@Body request: String): Observable<Response<String>>

    /**
     * The browse record is sent as a JSON string body. Because the reply is only a
     * Response<String>, a caller that does not need the result may subscribe just to send the
     * request.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainPlan/addTrainPlanNewsBrowse")

    // 添加浏览记录
    fun addTrainPlanNewsBrowse(@Body request: String): Observable<Response<String>>

    /**
     * Same shape as getNowTrainPlanByUser: an empty POST body, paging in the query, and a
     * TrainPlan reply. Only the path differs, which selects the not-yet-started plans.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainPlan/getWaitTrainPlanByUser")

    // 未开始的课程列表
    fun getWaitTrainPlanByUser(@Query("current") current: Int,
                               @Query("size") size: Int): Observable<Response<TrainPlan>>

    /**
     * Editing here and adding below take the same kind of String body and both return
     * Response<String>. Only the path tells them apart, so the caller picks the action by picking
     * the method, and the body must suit that action.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/user/certificate/app/update")

    // 编辑证书
    fun editCertificate(@Body body: String): Observable<Response<String>>

    /**
     * The body is a caller-built JSON string. Retrofit does not inspect it, so a malformed string
     * is only rejected by the server, not on the client.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/user/certificate/app/add")

    // 添加证书
    fun addCertificate(@Body body: String): Observable<Response<String>>

    /**
     * The category list and the sub-category list below are separate calls, each filtered by its
     * own JSON body. Both return whole lists rather than pages, so the full result arrives in one
     * reply.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainCategory/list")

    // 培训分类的list
    fun getTrainCategory(@Body request: String): Observable<Response<List<TrainCategory>>>

    /**
     * This takes a body string of the same kind as getTrainCategory. It returns TrainCategorySub
     * items as a complete list, without paging values.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainCategorySub/list")

    // 培训子分类的list
    fun getTrainCategorySub(@Body request: String): Observable<Response<List<TrainCategorySub>>>

    /**
     * planId is a String here, while queryExamSignInDetails takes a Long planId. Callers holding a
     * numeric id must convert it before calling this method.
     */
    @GET("/api/v1/exam/plan/getPersonExamRecordList")

    // 查询考试记录
    fun personExamRecordList(@Query("planId") planId: String): Observable<Response<ExamRecord>>

    /**
     * Takes no parameters and returns the complete type list. getCertificateNameLevel below is the
     * call that takes a certificateTypeId.
     */
    @GET("/api/v1/system/certificate/type/list")

    // 证书类型
    fun getCertificateType(): Observable<Response<List<CertificateType>>>

    /**
     * The Long certificateTypeId is sent in the query string, for example ?certificateTypeId=3.
     * The reply is a whole list, not a page.
     */
    @GET("/api/v1/system/certificate/name/list")

    // 证书名称和等级
    fun getCertificateNameLevel(@Query("certificateTypeId") certificateTypeId: Long): Observable<Response<List<CertificateNameLevel>>>

    // 获取我的消息列表
    @GET("/api/v1/msg/getMyMsgHistory/{id}")
    fun getMyMsgHistory(@Path("id") id: Long, @Query("lastTagId") lastTagId: String): Observable<Response<MsgHistory>>

    /**
     * The messages to mark are named in a caller-built JSON body. Only a Response<String> comes
     * back, so any unread count shown elsewhere has to be fetched again, for example through
     * getUnReadMsgCount.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/msg/setRead")

    // 批量设置已读
    fun setRead(@Body request: String): Observable<Response<String>>

    /**
     * Returns the whole session list in one reply and takes no paging or filter parameters.
     */
    @GET("/api/v1/msg/getMsgUserSessionsHistory")

    // 获取消息会话列表
    fun getMsgUserSessionsHistory(): Observable<Response<List<MsgSessionsHistory>>>

    @POST("/api/v1/basic/userInfo/collect/{sourceId}/{sourceType}")

    // 收藏
    fun collect(@Path("sourceId") sourceId: String, @Path("sourceType") sourceType: String): Observable<Response<String>>

    // 统计积分数
    @GET("/api/v1/integral/app/home")
    fun queryIntegral():
            Observable<Response<IntegralEntity>>

    // 积分明细
    @GET("/api/v1/integral/app/detail")
    fun queryIntegralDetail(@QueryMap params: Map<String, @JvmSuppressWildcards Any>):
            Observable<Response<IntegralDetailEntity>>

    // 现调取获取证书
    @GET("/api/v1/user/certificate")
    fun queryCertificate():
            Observable<Response<List<EntityCertificate>>>

    /**
     * Counterpart of queryWrongList. Listing passes paging and businessType as query values, while
     * deletion takes its selection as a JSON body and replies with a Boolean inside Response.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/exam/wrong/delete")
    fun deleteWrongList(@Body request: String):
            Observable<Response<Boolean>>

    // 获取错题集字典服务
    @GET("/api/v1/constants/getEnumConstants")
    fun getWrongEnum(@Query("enumsName") enumsName: String): Observable<Response<List<EnumKeyIntValueString>>>

    //获取进行中考试
    @GET("/api/v1/exam/plan/duringExam")
    fun duringExam():
            Observable<Response<Record>>

    //  考试取消签到
    @Headers("Content-Type:application/json")
    @POST("/api/v1/exam/cmsSignInFeedback/add")
    fun cmsSignInFeedback(@Body request: String): Observable<Response<String>>

    /**
     * The parameter order is userId, size, current, which differs from most methods here, so
     * positional calls must match it. The reply is a bare MutableList with no page wrapper, so its
     * type carries no total count.
     */
    @GET("/api/v1/system/post/change/record/list")
    fun getPostChageRecord(@Query("userId") userId: String, @Query("size") size: Int, @Query("current") current: Int):
            Observable<Response<MutableList<PostChangeRecord>>>

    // 未读消息数量
    @GET("/api/v1/msg/unReadMsgCount")
    fun getUnReadMsgCount():
            Observable<Response<Int>>

    // 获取枚举常量
    @GET("api/v1/constants/getEnumsConstants")
    fun getEnumsConstants():
            Observable<Response<AppEnum>>

    // 获取答错的questionId
    @Headers("Content-Type:application/json")
    @POST("/api/v1/exam/answer/history")
    fun getExamAnswerHistory(@Body request: String, @Query("current") current: Int,
                             @Query("size") size: Int): Observable<Response<ExamAnswerHistory>>

    // 获取组织机构级别
    @GET("/api/v1/system/orgs/all/levelList")
    fun getOrgsLevelList(): Observable<Response<MutableList<OrgsLeve>>>

    // 考试历史记录
    @Headers("Content-Type:application/json")
    @POST("/api/v1/exam/plan/history")
    fun getExamHistory(@Query("current") current: Int, @Query("size") size: Int, @Body request: String): Observable<Response<ExamHistory>>

    //获取频道栏目列表
    @Headers("Content-Type:application/json")
    @POST("/api/v1/channel/list")
    fun channelList(@Body request: String): Observable<Response<ChannelData>>

    //获取频道栏目列表
    @Headers("Content-Type:application/json")
    @POST("/api/v1/category/list")
    fun channelCategoryList(@Body request: String): Observable<Response<ArrayList<ChannelEntity>>>

    //获取频道列表
    @Headers("Content-Type:application/json")
    @POST("/api/v1/channel/list")
    fun channelListData(@Body request: String, @Query("current") current: Int,
                        @Query("size") size: Int): Observable<Response<MutableList<ChannelEntity>>>

    // 更改密码时验证个人信息
    @FormUrlEncoded
    @POST("/api/v1/system/users/check/identity")
    fun checkIdentity(@Field("userName") userName: String,
                      @Field("idCard") idCard: String):
            Observable<Response<String>>

    // 获取是否验证成功
    @GET("/api/v1/system/users/confirm/identity")
    fun confirmIdentity(): Observable<Response<String>>

    // 个人认证信息详情
    @GET("/api/v1/system/users/detail")
    fun queryUserDetail(): Observable<Response<UserInfoDeatilEntity>>

    /**
     * The three trainPlanStaff calls that follow share one shape: a caller-built JSON body and a
     * Response<String> reply. Only the path decides the action: upload here, then sign, then scan.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainPlan/trainPlanStaffUpload")
    fun trainPlanStaffUpload(@Body request: String): Observable<Response<String>>

    /**
     * Same shape as trainPlanStaffUpload; this path records a signature and returns only a
     * Response<String>.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainPlan/trainPlanStaffSign")
    fun trainPlanStaffSign(@Body request: String): Observable<Response<String>>

    /**
     * Same shape again; the scan action is chosen by this path alone, with all data carried in the
     * body string.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v1/trainPlan/trainPlanStaffScan")
    fun trainPlanStaffScan(@Body request: String): Observable<Response<String>>

    /**
     * Paged only by current and size, with no filter or id parameters; the reply is UserArchives.
     */
    @GET("/api/v1/statistic/user/train/page")
    fun userArchives(@Query("current") mCurrent: Int,
                     @Query("size") mSize: Int):
            Observable<Response<UserArchives>>

    /**
     * Two Long ids and the paging values all go in the query string, for example
     * ?trainPropsId=2&id=5&current=1&size=20. The same id is a path value in
     * statisticUserTrainYear.
     */
    @GET("/api/v1/statistic/user/train/statisticUserTrainYearPage")
    fun archivesTran(@Query("trainPropsId") trainPropsId: Long, @Query("id") id: Long,
                     @Query("current") mCurrent: Int,
                     @Query("size") mSize: Int):
            Observable<Response<ArchivesTrain>>

}
