// Stand-in for the company backend's training calls in network/ApiService.kt: training plans and their
// staff rows (courseware, comments, sign-in, uploads), categories, organisations and training archives.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private const val FLOW_SIGN_IN = 1
private const val FLOW_SIGN_OUT = 2
private const val FLOW_COMMENT = 3
private const val FLOW_COMPLETE = 4
private const val FLOW_TEST = 5
private const val FLOW_UPLOAD = 6
private const val FLOW_REVIEW = 7
private const val STAFF_COMPLETE = 7
private val FLOW_NAMES = mapOf(1 to "签到", 2 to "签出", 3 to "评论", 4 to "完成", 5 to "测评", 6 to "上传培训资料", 7 to "培训成绩评审")

private fun BackendServer.time(s: String): Long =
    try { java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).time } catch (e: Exception) { 0L }

private fun BackendServer.train(id: Long): JsonObject = find("trainPlans", id) ?: throw ApiError(CODE_NOT_FOUND, "培训不存在")

/** The user's staff row of a plan; created on first use for plans open to the user. */
fun BackendServer.staff(trainId: Long, uid: Long): JsonObject {
    list("trainStaff").firstOrNull { it.long("trainId") == trainId && it.long("userId") == uid }?.let { return it }
    val p = train(trainId)
    if (p.getAsJsonArray("userIds")?.any { it.asLong == uid } != true) throw ApiError("00040001", "您不在该培训名单中")
    val s = obj(
        "amount" to 0, "commentContent" to "", "commentScore" to 0.0, "commentTime" to 0, "id" to newId(), "isComment" to 0,
        "isTest" to 0, "status" to 1, "studyStatus" to 0, "studyTime" to 0, "testScore" to 0f, "testStatus" to 0,
        "trainId" to trainId, "userId" to uid, "userName" to (userById(uid)?.str("userName") ?: ""), "signStatus" to 0,
        "signInTime" to null, "signOutTime" to null, "isUpload" to 0, "outScore" to "", "reviewStatus" to 0
    )
    arr("trainStaff").add(s)
    return s
}

private fun done(s: JsonObject, type: Int): Pair<Boolean, Long> = when (type) {
    FLOW_SIGN_IN -> (s.int("signStatus") >= 1) to s.long("signInTime")
    FLOW_SIGN_OUT -> (s.int("signStatus") == 2) to s.long("signOutTime")
    FLOW_COMMENT -> (s.int("isComment") == 1) to s.long("commentTime")
    FLOW_TEST -> (s.int("isTest") == 1) to 0L
    FLOW_UPLOAD -> (s.int("isUpload") == 1) to s.long("uploadTime")
    FLOW_REVIEW -> (s.int("reviewStatus") == 1) to 0L
    else -> (s.int("status") == STAFF_COMPLETE) to s.long("completeTime")
}

/** Marks the staff row complete once every other step of the plan's flow is done. */
private fun BackendServer.checkComplete(p: JsonObject, s: JsonObject) {
    val flow = p.getAsJsonArray("flow")?.map { it.asInt } ?: emptyList()
    val newsDone = s.int("amount") >= p.int("newsAmount")
    if (newsDone) s.addProperty("studyStatus", 1)
    if (s.int("status") != STAFF_COMPLETE && newsDone && flow.filter { it != FLOW_COMPLETE }.all { done(s, it).first }) {
        s.addProperty("status", STAFF_COMPLETE)
        s.addProperty("completeTime", now())
        addIntegral(s.long("userId"), 5, p.long("id"))
    }
}

fun BackendServer.flowOf(p: JsonObject, s: JsonObject): JsonArray {
    val out = JsonArray()
    p.getAsJsonArray("flow")?.forEach {
        val t = it.asInt
        val (ok, time) = done(s, t)
        out.add(obj("name" to FLOW_NAMES[t], "type" to t, "status" to if (ok) 1 else 0, "time" to time))
    }
    return out
}

private fun BackendServer.row(p: JsonObject): JsonObject = pick(p, "id", "name", "newsAmount", "commentCount", "imgUrl", "type")

private fun BackendServer.mine(uid: Long): List<JsonObject> =
    list("trainPlans").filter { p -> p.getAsJsonArray("userIds")?.any { it.asLong == uid } == true }

private fun BackendServer.courseNews(p: JsonObject, uid: Long): JsonArray {
    val out = JsonArray()
    p.getAsJsonArray("newsIds")?.forEach { nid ->
        val n = find("news", nid.asLong) ?: return@forEach
        val seen = list("trainBrowses").any { it.long("trainId") == p.long("id") && it.long("userId") == uid && it.long("newsId") == n.long("id") }
        out.add(obj("courseId" to p.long("courseId"), "id" to n.long("id"), "newsId" to n.long("id"), "status" to if (seen) 1 else 0,
            "news" to obj("voiceUrl" to n.str("voiceUrl"), "newsUrl" to newsUrl(n), "newsType" to n.int("newsType"), "style" to n.int("style"),
                "title" to n.str("title"), "intro" to n.str("intro"), "coverUrls" to n.get("coverUrls"))))
    }
    return out
}

fun BackendServer.planDetail(p: JsonObject, uid: Long): JsonObject {
    val s = staff(p.long("id"), uid)
    checkComplete(p, s)
    val o = p.copy()
    listOf("userIds", "flow", "newsIds", "lecturer", "qrCodeId", "signRange", "orgId", "deptId", "teamId", "nature", "classHour").forEach { o.remove(it) }
    val site = p.objOrNull("cmsSite")
    o.add("trainStaff", s)
    o.addProperty("isSign", if (p.getAsJsonArray("flow")?.any { it.asInt == FLOW_SIGN_IN } == true) 1 else 0)
    o.addProperty("commentCount", list("trainStaff").count { it.long("trainId") == p.long("id") && it.int("isComment") == 1 })
    o.addProperty("staffAmount", p.getAsJsonArray("userIds").size())
    o.addProperty("staffCompleteCount", list("trainStaff").count { it.long("trainId") == p.long("id") && it.int("status") == STAFF_COMPLETE })
    o.addProperty("remainBeginTime", maxOf(0L, time(p.str("beginTime")) - now()))
    o.addProperty("siteAddress", site?.str("siteAddress") ?: "")
    o.addProperty("currentTime", fmt(now()))
    o.add("trainPlanFlowVoList", flowOf(p, s))
    o.add("examPlan", find("examPlans", p.long("examId"))?.let { e ->
        val rec = planRecord(e, uid)
        pick(rec, "pattern", "examCount", "isSignIn", "basicCategoryId", "createdTime", "createdUserId", "endedTime", "examContent", "id",
            "passScore", "score", "startedTime", "title", "train", "updatedTime", "period", "status", "signInType").apply {
            addProperty("useExamCount", rec.int("examCountHistory"))
        }
    })
    o.add("trainCourse", obj(
        "categoryId" to p.long("categoryId"), "categorySubId" to p.long("categorySubId"), "createdTime" to p.long("createdTime"),
        "createdUserId" to p.long("createdUserId"), "description" to p.str("description"), "id" to p.long("courseId"),
        "imgUrl" to p.str("imgUrl"), "lecturerId" to (p.objOrNull("lecturer")?.long("id") ?: 0L), "name" to p.str("name"),
        "revision" to 0, "trainCourseNewsList" to courseNews(p, uid), "trainLecturer" to p.get("lecturer"),
        "trainStaffList" to JsonArray().apply { list("trainStaff").filter { it.long("trainId") == p.long("id") }.forEach { add(it) } },
        "updatedTime" to p.long("updatedTime"), "currentTime" to fmt(now())
    ))
    return o
}

private fun BackendServer.sign(p: JsonObject, s: JsonObject) {
    val flow = p.getAsJsonArray("flow")?.map { it.asInt } ?: emptyList()
    when {
        s.int("signStatus") == 0 -> { s.addProperty("signStatus", 1); s.addProperty("signInTime", now()) }
        s.int("signStatus") == 1 && FLOW_SIGN_OUT in flow -> { s.addProperty("signStatus", 2); s.addProperty("signOutTime", now()) }
        else -> throw ApiError("00040002", "您已签到")
    }
    checkComplete(p, s)
}

fun BackendServer.registerTrainRoutes() {
    route("POST", "/api/v1/trainPlan/getNowTrainPlanByUser") { r ->
        val t = fmt(now())
        pageOf(mine(r.uid).filter { it.str("beginTime") <= t && it.str("endTime") >= t }.map { row(it) }, r)
    }
    route("POST", "/api/v1/trainPlan/getWaitTrainPlanByUser") { r ->
        val t = fmt(now())
        pageOf(mine(r.uid).filter { it.str("beginTime") > t }.map { row(it) }, r)
    }
    route("POST", "/api/v1/trainPlan/getTrainPlanPageByUser") { r ->
        val sub = r.p("categorySubId") ?: ""
        val org = r.p("orgId") ?: ""
        val dept = r.p("deptId") ?: ""
        val team = r.p("teamId") ?: ""
        pageOf(list("trainPlans").filter {
            (sub.isEmpty() || it.str("categorySubId") == sub || it.str("categoryId") == sub) && (org.isEmpty() || it.str("orgId") == org) &&
                (dept.isEmpty() || it.str("deptId") == dept) && (team.isEmpty() || it.str("teamId") == team)
        }.map { row(it) }, r)
    }
    route("GET", "/api/v1/trainPlan/getTrainPlanById") { r ->
        val p = train(r.ql("id"))
        logBehavior(r.uid, "train", p.long("id"), p.str("name"))
        planDetail(p, r.uid)
    }
    route("POST", "/api/v1/trainPlan/getTrainPlanStaffPage") { r ->
        val trainId = r.ql("trainId")
        train(trainId)
        pageOf(list("trainStaff").filter { it.long("trainId") == trainId && it.int("isComment") == 1 }
            .sortedByDescending { it.long("commentTime") }
            .map { s ->
                val u = userById(s.long("userId"))
                val c = pick(s, "amount", "commentContent", "commentTime", "id", "isComment", "isTest", "status", "studyStatus",
                    "studyTime", "testScore", "testStatus", "trainId", "userId", "userName")
                c.addProperty("commentScore", s.int("commentScore"))
                c.addProperty("genderStr", if (u?.int("sex") == 0) "男" else "女")
                c.addProperty("orgName", u?.str("orgName") ?: "")
                c.addProperty("postName", u?.str("postName") ?: "")
                c
            }, r)
    }
    route("POST", "/api/v1/trainPlan/addTrainPlanComment") { r ->
        val p = train(r.pl("trainId"))
        val s = staff(p.long("id"), r.uid)
        val content = r.p("commentContent") ?: ""
        if (content.isBlank()) throw ApiError(CODE_BAD_PARAM, "评论内容不能为空")
        if (s.int("isComment") == 1) throw ApiError("00040003", "您已评价过该培训")
        s.addProperty("isComment", 1)
        s.addProperty("commentContent", content)
        s.addProperty("commentScore", (r.p("commentScore")?.toDoubleOrNull() ?: 0.0).coerceIn(0.0, 5.0))
        s.addProperty("commentTime", now())
        arr("comments").add(obj("userId" to r.uid, "content" to content, "coverUrls" to JsonArray().apply { if (p.str("imgUrl").isNotEmpty()) add(p.str("imgUrl").substringAfterLast('/')) },
            "createdTime" to fmt(now()), "sourceId" to p.long("id"), "sourceType" to 2, "title" to p.str("name")))
        addIntegral(r.uid, 2, p.long("id"))
        checkComplete(p, s)
        "评价成功"
    }
    route("POST", "/api/v1/trainPlan/addTrainPlanNewsBrowse") { r ->
        val p = train(r.pl("trainId"))
        val newsId = r.pl("newsId")
        if (p.getAsJsonArray("newsIds")?.any { it.asLong == newsId } != true) throw ApiError(CODE_NOT_FOUND, "课件不存在")
        val s = staff(p.long("id"), r.uid)
        if (list("trainBrowses").none { it.long("trainId") == p.long("id") && it.long("userId") == r.uid && it.long("newsId") == newsId }) {
            arr("trainBrowses").add(obj("trainId" to p.long("id"), "userId" to r.uid, "newsId" to newsId, "time" to now()))
        }
        s.addProperty("amount", list("trainBrowses").count { it.long("trainId") == p.long("id") && it.long("userId") == r.uid })
        checkComplete(p, s)
        "ok"
    }
    route("POST", "/api/v1/trainPlan/trainPlanStaffSign") { r ->
        val id = r.pl("id")
        val s = list("trainStaff").firstOrNull { it.long("id") == id && it.long("userId") == r.uid } ?: staff(id, r.uid)
        val p = train(s.long("trainId"))
        val site = p.objOrNull("cmsSite")
        val range = p.dbl("signRange")
        if (range > 0 && site != null && distance(r.p("latitude")?.toDoubleOrNull() ?: 0.0, r.p("longitude")?.toDoubleOrNull() ?: 0.0,
                site.dbl("latitude"), site.dbl("longitude")) > range) throw ApiError("00030009", "不在签到范围内")
        sign(p, s)
        "签到成功"
    }
    route("POST", "/api/v1/trainPlan/trainPlanStaffScan") { r ->
        val p = train(r.pl("trainId"))
        if (p.long("qrCodeId") != (r.p("qrCodeId")?.toLongOrNull() ?: -1L)) throw ApiError("00040004", "二维码无效")
        sign(p, staff(p.long("id"), r.uid))
        "签到成功"
    }
    route("POST", "/api/v1/trainPlan/trainPlanStaffUpload") { r ->
        val j = r.json as JsonObject
        val p = train(r.pl("trainId"))
        val s = staff(p.long("id"), r.uid)
        val files = basicFiles(j.get("basicFileList"), s.long("id"), "trainUpload")
        if (files.size() == 0) throw ApiError(CODE_BAD_PARAM, "请选择要上传的资料")
        s.add("basicFileList", files)
        s.addProperty("uploadRemark", j.str("uploadRemark"))
        s.addProperty("uploadTime", now())
        s.addProperty("isUpload", 1)
        checkComplete(p, s)
        "上传成功"
    }
    route("POST", "/api/v1/trainCategory/list") { r ->
        // type: 1 course, 2 topic, 3 other training (TrainingClassActivity).
        val type = r.p("type") ?: ""
        JsonArray().apply { list("trainCategories").filter { type.isEmpty() || it.str("type") == type }.forEach { add(it) } }
    }
    route("POST", "/api/v1/trainCategorySub/list") { r ->
        val cat = r.p("categoryId") ?: ""
        JsonArray().apply { list("trainCategorySubs").filter { cat.isEmpty() || it.str("categoryId") == cat }.forEach { add(it) } }
    }
    route("GET", "/api/v1/system/orgs/all/levelList") { _ -> arr("orgs") }

    // ---- one person one file (training archives) ----
    route("GET", "/api/v1/statistic/user/train/page") { r ->
        pageOf(list("archives").filter { it.long("userId") == r.uid }.sortedByDescending { it.long("year") }.map { a ->
            val hours = yearRows(a, r.uid).filter { staff(it.long("id"), r.uid).int("status") == STAFF_COMPLETE }.sumOf { it.int("classHour") }
            a.copy().apply { addProperty("completedClassHour", (a.str("completedClassHour").toIntOrNull() ?: 0).plus(hours).toString()) }
        }, r)
    }
    route("GET", "/api/v1/statistic/user/train/statisticUserTrainYear/{id}") { r ->
        val a = list("archives").firstOrNull { it.long("id") == r.ql("id") && it.long("userId") == r.uid }
            ?: throw ApiError(CODE_NOT_FOUND, "档案不存在")
        val u = r.user!!
        val emp = pick(u, "address", "allOrgName", "area", "city", "education", "graduateSchool", "joinDate", "phoneNumber",
            "postName", "province", "registeredAddress", "remark", "sex", "tel", "userName")
        emp.add("employeeCertificateVoList", JsonArray().apply {
            list("certificates").filter { it.long("userInfoId") == r.uid }.forEach {
                add(obj("certificateId" to it.long("id"), "certificateList" to it.get("certificateList")))
            }
        })
        emp.add("trainClassHourDetails", a.get("trainClassHourDetails"))
        val info = JsonArray()
        list("trainProps").forEach { tp ->
            val mineIn = yearRows(a, r.uid).filter { it.int("nature") == tp.int("id") }
            val completed = mineIn.filter { staff(it.long("id"), r.uid).int("status") == STAFF_COMPLETE }
            info.add(obj("completedClassHour" to completed.sumOf { it.int("classHour") }.toString(),
                "data" to obj("amount" to mineIn.size, "completedAmount" to completed.size.toString(),
                    "completedClassHour" to completed.sumOf { it.int("classHour") }.toString(), "trainPlanOne" to "", "trainPlanThree" to "", "trainPlanTwo" to ""),
                "needClassHour" to a.str("needClassHour"), "trainPropsId" to tp.long("id"), "trainPropsName" to tp.str("name")))
        }
        obj("employeeRespVo" to emp, "trainInfo" to info)
    }
    route("GET", "/api/v1/statistic/user/train/statisticUserTrainYearPage") { r ->
        val a = list("archives").firstOrNull { it.long("id") == r.ql("id") && it.long("userId") == r.uid }
            ?: throw ApiError(CODE_NOT_FOUND, "档案不存在")
        val props = r.ql("trainPropsId").toInt()
        pageOf(yearRows(a, r.uid).filter { it.int("nature") == props }.map { p ->
            val s = staff(p.long("id"), r.uid)
            obj("completeNewsAmount" to s.int("amount"), "completeTime" to s.get("completeTime"), "id" to s.long("id"),
                "isTest" to p.str("isTest"), "newsAmount" to p.int("newsAmount"), "status" to s.int("status"),
                "testExamName" to p.objOrNull("examPlan")?.str("title"), "testStatus" to s.str("testStatus"),
                "trainBeginTime" to time(p.str("beginTime")), "trainEndTime" to time(p.str("endTime")), "trainId" to p.long("id"),
                "trainName" to p.str("name"), "lecturerName" to p.objOrNull("lecturer")?.str("name"), "testTime" to null,
                "createdUserInfo" to obj("avatar" to "", "userName" to "管理员"))
        }, r)
    }
    route("GET", "/api/v1/trainPlan/getMyTrainPlanDetails") { r ->
        val p = train(r.ql("trainId"))
        val s = staff(p.long("id"), r.uid)
        val ts = pick(s, "amount", "basicFileList", "commentContent", "commentTime", "completeTime", "id", "isComment", "signInTime",
            "signOutTime", "signStatus", "status", "trainId", "uploadRemark", "uploadTime", "userId")
        ts.addProperty("classHour", p.str("classHour"))
        ts.addProperty("isCommentStr", if (s.int("isComment") == 1) "已评论" else "未评论")
        ts.addProperty("testStatusStr", if (s.int("isTest") == 1) "已测评" else "未测评")
        ts.addProperty("testTime", s.long("testTime"))
        ts.add("staffRecordList", JsonArray().apply {
            courseNews(p, r.uid).forEach {
                val n = it.asJsonObject
                add(obj("id" to n.long("id"), "news" to obj("newsType" to n.getAsJsonObject("news").int("newsType"),
                    "title" to n.getAsJsonObject("news").str("title")), "newsId" to n.long("newsId"), "staffId" to s.long("id"),
                    "status" to n.int("status"), "studyTime" to null))
            }
        })
        obj("beginTime" to p.str("beginTime"), "cmsSite" to p.get("cmsSite"), "createdUserInfo" to obj("avatar" to "", "userName" to "管理员"),
            "endTime" to p.str("endTime"), "examPlan" to p.get("examPlan")?.takeIf { it.isJsonObject }?.let {
                obj("title" to it.asJsonObject.str("title"), "wrongErrorTime" to 0)
            }, "id" to p.long("id"), "isComment" to p.int("isComment"), "isSign" to (if (p.getAsJsonArray("flow")?.any { it.asInt == FLOW_SIGN_IN } == true) 1 else 0),
            "isTest" to p.int("isTest"), "name" to p.str("name"), "trainCourse" to planDetail(p, r.uid).get("trainCourse"),
            "trainStaff" to ts, "type" to p.int("type"))
    }
    route("POST", "/api/v1/trainPlan/getMyTrainStaffPage") { r ->
        val from = r.p("beginTime") ?: ""
        val to = r.p("endTime") ?: ""
        val rows = mine(r.uid).filter { (from.isEmpty() || it.str("endTime") >= from) && (to.isEmpty() || it.str("beginTime") <= "$to 23:59:59") }
            .map { p ->
                val s = staff(p.long("id"), r.uid)
                val o = pick(s, "amount", "id", "isComment", "isTest", "status", "studyTime", "testScore", "testStatus", "trainId", "completeTime")
                o.addProperty("testTime", s.long("testTime"))
                o.add("trainPlan", obj("beginTime" to p.str("beginTime"), "categoryId" to p.long("categoryId"), "createdTime" to p.long("createdTime"),
                    "createdUserId" to p.long("createdUserId"), "endTime" to p.str("endTime"), "id" to p.long("id"), "isComment" to p.int("isComment"),
                    "isTest" to p.int("isTest"), "name" to p.str("name"), "nature" to p.int("nature"), "newsAmount" to p.int("newsAmount"),
                    "revision" to 0, "staffAmount" to p.getAsJsonArray("userIds").size(), "type" to p.int("type"),
                    "updatedTime" to p.long("updatedTime"), "updatedUserId" to 1))
                o
            }
        obj("iPage" to pageOf(rows, r), "sum" to rows.sumOf { it.getAsJsonObject("trainPlan").int("newsAmount") })
    }
}

private fun BackendServer.yearRows(a: JsonObject, uid: Long): List<JsonObject> =
    mine(uid).filter { it.str("beginTime").take(4) <= a.long("year").toString() && it.str("endTime").take(4) >= a.long("year").toString() }
