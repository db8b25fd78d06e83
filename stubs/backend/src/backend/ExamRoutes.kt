// Stand-in for the company backend's exam calls in network/ApiService.kt: exam plans, sign-in and
// signature, papers handed in and their records, practice, wrong questions, statistics and history,
// plus the calls the exam and practice H5 pages make.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Serves exam, sign-in, practice, answer-mode and wrong-question routes over JSON rows reached
 * through list, find and arr, working out per-user figures from those rows and now() on each call.
 * startExam checks the plan's time window and sign status, then takes up a record still at state
 * -1 or adds one within examCount, and returns the questions with rightKey and analysis blanked.
 * Handing in runs finishRecord, which matches answers to rightKey ignoring case, scales the plan's
 * score by the share answered right, files wrong answers in the wrong book and marks a linked
 * training test. Sign-in compares great-circle metres with signRange.
 */
private const val SIGN_NO = 0
private const val SIGN_DONE = 1
private const val SIGN_FREE = 2
private const val SIGN_CANCEL = 3
private const val PATTERN_OPERATION = 2

/** Metres between two points. */
fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val r = 6371000.0
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
    return r * 2 * atan2(sqrt(a), sqrt(1 - a))
}

private fun BackendServer.plan(id: Long, uid: Long): JsonObject {
    val p = find("examPlans", id) ?: throw ApiError(CODE_NOT_FOUND, "考试计划不存在")
    if (p.getAsJsonArray("userIds")?.any { it.asLong == uid } != true) throw ApiError("00030001", "您不在该考试名单中")
    return p
}

private fun BackendServer.records(planId: Long, uid: Long): List<JsonObject> =
    list("examRecords").filter { it.long("planId") == planId && it.long("userId") == uid }

/** The user's place among those who finished the plan, by best score (0 before a finished exam). */
private fun BackendServer.examRank(planId: Long, uid: Long): Int {
    val best = list("examRecords").filter { it.long("planId") == planId && it.int("state") >= 0 }
        .groupBy { it.long("userId") }.mapValues { (_, rs) -> rs.maxOf { it.dbl("score") } }
    val mine = best[uid] ?: return 0
    return 1 + best.values.count { it > mine }
}

private fun BackendServer.signIn(planId: Long, uid: Long): JsonObject? =
    list("signIns").firstOrNull { it.long("planId") == planId && it.long("userId") == uid }

private fun BackendServer.signStatus(p: JsonObject, uid: Long): Int =
    if (p.int("isSignIn") != 1) SIGN_FREE else signIn(p.long("id"), uid)?.int("status") ?: SIGN_NO

/** The plan as a Record row for this user. */
fun BackendServer.planRecord(p: JsonObject, uid: Long): JsonObject {
    val o = p.copy()
    listOf("userIds", "questionIds", "latitude", "longitude", "siteName", "isSignature", "paperName").forEach { o.remove(it) }
    val recs = records(p.long("id"), uid).filter { it.int("state") >= 0 }
    val best = recs.maxByOrNull { it.dbl("score") }
    o.addProperty("examCountHistory", recs.size)
    o.addProperty("examScore", best?.dbl("score") ?: 0.0)
    // The app reads 0 as not yet taken, 1 as passed and any other value as failed.
    o.addProperty("examResult", if (best == null) 0 else if (best.get("isPass").asBoolean) 1 else 2)
    o.addProperty("examRank", examRank(p.long("id"), uid))
    // The app reads 1 under way, 2 counting down to the start (subTime ms left), 3 ended.
    o.addProperty("planState", if (now() < p.long("startedTime")) 2 else if (now() > p.long("endedTime")) 3 else 1)
    o.addProperty("subTime", maxOf(0L, p.long("startedTime") - now()))
    o.addProperty("examUserNum", p.getAsJsonArray("userIds").size())
    o.addProperty("status", signStatus(p, uid))
    o.addProperty("signInTime", signIn(p.long("id"), uid)?.let { fmt(it.long("signInTime")) } ?: "")
    return o
}

private fun BackendServer.questionsOf(p: JsonObject): JsonArray {
    val out = JsonArray()
    p.getAsJsonArray("questionIds")?.forEach { q -> find("questions", q.asLong)?.let { out.add(it) } }
    return out
}

/** Scores a record from answers {questionId: key}; wrong answers go to the wrong-question book. */
fun BackendServer.finishRecord(rec: JsonObject, answers: JsonObject?, state: Int) {
    val p = find("examPlans", rec.long("planId")) ?: return
    val qs = questionsOf(p).map { it.asJsonObject }
    var right = 0
    qs.forEach { q ->
        val given = answers?.get(q.long("id").toString())?.asString ?: ""
        if (given.equals(q.str("rightKey"), true)) right++
        else if (given.isNotEmpty()) {
            val w = list("wrongs").firstOrNull { it.long("userId") == rec.long("userId") && it.long("questionId") == q.long("id") }
            if (w != null) w.addProperty("wrongCount", w.int("wrongCount") + 1)
            else arr("wrongs").add(obj(
                "basicCategoryName" to p.str("basicCategoryName"), "createdTime" to now(), "createdUserId" to rec.long("userId"),
                "id" to newId(), "questionId" to q.long("id"), "questionName" to q.str("questionName"), "type" to q.int("type"),
                "updatedTime" to now(), "wrongCount" to 1, "businessId" to p.long("id").toString(), "userId" to rec.long("userId"),
                "businessType" to 2
            ))
        }
    }
    val total = qs.size
    val score = if (total == 0) 0.0 else p.dbl("score") * right / total
    rec.addProperty("rightNum", right)
    rec.addProperty("errorNum", total - right)
    rec.addProperty("totoalNum", total)
    rec.addProperty("rightRate", if (total == 0) "0" else "${right * 100 / total}")
    rec.addProperty("score", score)
    rec.addProperty("isPass", score >= p.dbl("passScore"))
    rec.addProperty("endedTime", now())
    rec.addProperty("expendPeriod", (now() - rec.long("startedTime")) / 1000)
    rec.addProperty("state", state)
    // An exam that belongs to a training plan completes that plan's test step.
    if (p.long("trainPlanId") != 0L) {
        list("trainStaff").firstOrNull { it.long("trainId") == p.long("trainPlanId") && it.long("userId") == rec.long("userId") }?.let { s ->
            s.addProperty("isTest", 1)
            s.addProperty("testStatus", if (score >= p.dbl("passScore")) 1 else 0)
            s.addProperty("testScore", maxOf(s.dbl("testScore"), score))
            s.addProperty("testTime", now())
        }
    }
}

/** The day, week or month over which an answer mode's page counts the user's tries; the challenge (4) counts all. */
private val MODE_PERIODS = mapOf(1L to "yyyy-MM-dd", 2L to "YYYY-ww", 3L to "yyyy-MM")

/** An answer mode (papers 1 每日答题, 2 每周答题, 3 每月答题, 4 挑战答题) that is on (status 0). */
private fun BackendServer.answerMode(id: Long): JsonObject {
    val m = find("papers", id) ?: throw ApiError(CODE_NOT_FOUND, "答题不存在")
    if (m.int("status") != 0) throw ApiError("00030010", "该答题未开启")
    return m
}

private fun BackendServer.modeQuestions(m: JsonObject): List<JsonObject> =
    list("questions").sortedBy { it.long("id") }.take(m.int("questionAmount"))

private fun BackendServer.modeRecords(m: JsonObject, uid: Long): List<JsonObject> {
    val period = MODE_PERIODS[m.long("id")]
    return list("practiceRecords").filter {
        it.long("userId") == uid && it.int("type") == 1 && it.long("targetId") == m.long("id") &&
            (period == null || fmt(it.long("startedTime"), period) == fmt(now(), period))
    }
}

private fun BackendServer.newRecord(p: JsonObject, r: Req, total: Int): JsonObject {
    if (p.int("examCount") in 1..records(p.long("id"), r.uid).size) throw ApiError("00030005", "考试次数已用完")
    val rec = obj(
        "id" to newId(), "planId" to p.long("id"), "paperId" to p.long("paperId"), "paperName" to p.str("paperName"),
        "userId" to r.uid, "startedTime" to now(), "endedTime" to 0, "state" to -1, "totoalNum" to total, "rightNum" to 0,
        "errorNum" to 0, "rightRate" to "0", "score" to 0.0, "isPass" to false, "expendPeriod" to 0, "type" to p.int("pattern"),
        "wrongIsShow" to 1, "wrongErrorTime" to 0, "fieldRemark" to (r.p("fieldRemark") ?: ""),
        "basicFileList" to basicFiles((r.json as? JsonObject)?.get("basicFileList"), p.long("id"), "exam")
    )
    arr("examRecords").add(rec)
    return rec
}

fun BackendServer.registerExamRoutes() {
    route("GET", "/api/v1/exam/plan/userPlan") { r ->
        val type = r.qi("type", 0)
        val mine = list("examPlans").filter { p -> p.getAsJsonArray("userIds")?.any { it.asLong == r.uid } == true }
            .map { planRecord(it, r.uid) }
            .filter { if (type == 0) it.int("planState") != 3 else it.int("planState") == 3 }
            .sortedByDescending { it.long("startedTime") }
        val done = mine.filter { it.int("examResult") != 0 }
        val pass = done.count { it.int("examResult") == 1 }
        obj("type" to 1, "totalTime" to 86400000L, "examNum" to done.size, "examPlanPage" to pageOf(mine, r), "passNum" to pass,
            "passRate" to if (done.isEmpty()) 0.0 else pass * 100.0 / done.size, "records" to JsonArray())
    }

    route("POST", "/api/v1/exam/practice/page") { r ->
        val cat = r.p("basicCategoryId")?.toLongOrNull() ?: 0L
        val rows = list("practices").filter { cat == 0L || it.long("basicCategoryId") == cat }
        val recs = JsonArray()
        rows.forEach { recs.add(it) }
        obj("type" to 2, "totalTime" to 86400000L, "examNum" to 0, "examPlanPage" to page(rows, 1, 100), "passNum" to 0,
            "passRate" to 0.0, "records" to recs)
    }

    route("POST", "/api/v1/exam/answer/page") { r -> pageOf(list("papers"), r) }

    route("POST", "/api/v1/exam/plan/startExam") { r ->
        val p = plan(r.pl("id"), r.uid)
        val t = now()
        if (t < p.long("startedTime")) throw ApiError("00030002", "考试尚未开始")
        if (t > p.long("endedTime")) throw ApiError("00030003", "考试已结束")
        if (signStatus(p, r.uid) == SIGN_NO || signStatus(p, r.uid) == SIGN_CANCEL) throw ApiError("00030004", "请先完成考试签到")
        val qs = questionsOf(p)
        // An exam left open is taken up again; a new one counts against examCount. An operation exam has
        // no paper: each call hands in the materials uploaded (UpLoadFileActivity) as a new record.
        val rec = if (p.int("pattern") == PATTERN_OPERATION) newRecord(p, r, 0).apply { addProperty("state", 0) }
            else records(p.long("id"), r.uid).firstOrNull { it.int("state") < 0 } ?: newRecord(p, r, qs.size())
        val hidden = JsonArray()
        qs.forEach { q -> hidden.add(q.asJsonObject.copy().apply { addProperty("rightKey", ""); addProperty("analysis", ""); addProperty("result", false) }) }
        obj("errorNum" to 0, "id" to rec.long("id"), "paperId" to p.long("paperId"), "planId" to p.long("id"),
            "questionDetailVoList" to hidden, "rightNum" to 0, "startedTime" to rec.long("startedTime"), "state" to -1, "totoalNum" to qs.size(), "userId" to r.uid)
    }

    route("POST", "/api/v1/exam/plan/exitProgram") { r ->
        val rec = list("examRecords").firstOrNull { it.long("id") == r.pl("recordId") && it.long("userId") == r.uid }
            ?: throw ApiError(CODE_NOT_FOUND, "考试记录不存在")
        if (rec.int("state") >= 0) throw ApiError("00030006", "该考试已交卷")
        finishRecord(rec, rec.objOrNull("answers"), r.p("type")?.toIntOrNull() ?: 1)
        "已交卷"
    }

    // Used by the exam H5 page: saves answers and hands the paper in.
    route("POST", "/api/v1/h5/exam/submit") { r ->
        val rec = list("examRecords").firstOrNull { it.long("id") == r.pl("recordId") && it.long("userId") == r.uid }
            ?: throw ApiError(CODE_NOT_FOUND, "考试记录不存在")
        if (rec.int("state") >= 0) throw ApiError("00030006", "该考试已交卷")
        val answers = (r.json as JsonObject).objOrNull("answers")
        rec.add("answers", answers)
        finishRecord(rec, answers, 0)
        rec
    }

    // Used by the practice H5 page: the questions of a practice and the handing in of answers.
    route("GET", "/api/v1/h5/practice/{id}") { r ->
        val pr = list("practices").firstOrNull { it.long("id") == r.ql("id") } ?: throw ApiError(CODE_NOT_FOUND, "练习不存在")
        JsonArray().apply {
            list("questions").filter { it.long("basicCategoryId") == pr.long("basicCategoryId") }
                .forEach { add(it.copy().apply { addProperty("rightKey", ""); addProperty("analysis", "") }) }
        }
    }
    route("POST", "/api/v1/h5/practice/submit") { r ->
        val pr = list("practices").firstOrNull { it.long("id") == r.pl("practiceId") } ?: throw ApiError(CODE_NOT_FOUND, "练习不存在")
        val answers = (r.json as JsonObject).objOrNull("answers") ?: JsonObject()
        val qs = list("questions").filter { it.long("basicCategoryId") == pr.long("basicCategoryId") }
        var right = 0
        qs.forEach { q ->
            val given = answers.get(q.long("id").toString())?.asString ?: ""
            if (given.equals(q.str("rightKey"), true)) right++
            else if (given.isNotEmpty()) {
                val w = list("wrongs").firstOrNull { it.long("userId") == r.uid && it.long("questionId") == q.long("id") }
                if (w != null) w.addProperty("wrongCount", w.int("wrongCount") + 1)
                else arr("wrongs").add(obj("basicCategoryName" to pr.str("basicCategoryName"), "createdTime" to now(), "createdUserId" to r.uid,
                    "id" to newId(), "questionId" to q.long("id"), "questionName" to q.str("questionName"), "type" to q.int("type"),
                    "updatedTime" to now(), "wrongCount" to 1, "businessId" to pr.long("id").toString(), "userId" to r.uid, "businessType" to 1))
            }
        }
        val rec = obj("endedTime" to now(), "errorNum" to qs.size - right, "expendPeriod" to 0, "id" to newId(), "integral" to right.toDouble(),
            "rightNum" to right, "rightRate" to if (qs.isEmpty()) 0.0 else right * 100.0 / qs.size, "startedTime" to now(),
            "targetId" to pr.long("id"), "totoalNum" to qs.size, "type" to 0, "userId" to r.uid, "title" to pr.str("title"))
        arr("practiceRecords").add(rec)
        rec
    }
    // Used by the answer H5 pages that AnswerActivity opens: a mode's questions with the user's tries this period, and the handing in.
    route("GET", "/api/v1/h5/answer/{id}") { r ->
        val m = answerMode(r.ql("id"))
        val recs = modeRecords(m, r.uid)
        obj("title" to m.str("title"), "startedTime" to now(), "tries" to recs.size, "best" to (recs.maxOfOrNull { it.int("rightNum") } ?: 0),
            "questions" to JsonArray().apply { modeQuestions(m).forEach { add(it.copy().apply { addProperty("rightKey", ""); addProperty("analysis", "") }) } })
    }
    route("POST", "/api/v1/h5/answer/submit") { r ->
        val m = answerMode(r.pl("mode"))
        val answers = (r.json as JsonObject).objOrNull("answers") ?: JsonObject()
        val qs = modeQuestions(m)
        val hits = qs.map { q -> (answers.get(q.long("id").toString())?.asString ?: "").equals(q.str("rightKey"), true) }
        // The challenge counts the answers right in a row from the first; the other modes every right answer.
        val right = if (m.long("id") == 4L) hits.takeWhile { it }.size else hits.count { it }
        val started = r.p("startedTime")?.toLongOrNull() ?: now()
        val rec = obj("endedTime" to now(), "errorNum" to qs.size - right, "expendPeriod" to (now() - started) / 1000, "id" to newId(),
            "integral" to right.toDouble(), "rightNum" to right, "rightRate" to if (qs.isEmpty()) 0.0 else right * 100.0 / qs.size,
            "startedTime" to started, "targetId" to m.long("id"), "totoalNum" to qs.size, "type" to 1, "userId" to r.uid, "title" to m.str("title"))
        arr("practiceRecords").add(rec)
        rec
    }
    route("GET", "/api/v1/h5/exam/record/{id}") { r ->
        list("examRecords").firstOrNull { it.long("id") == r.ql("id") && it.long("userId") == r.uid } ?: throw ApiError(CODE_NOT_FOUND, "考试记录不存在")
    }
    route("GET", "/api/v1/h5/question/{id}") { r -> find("questions", r.ql("id")) ?: throw ApiError(CODE_NOT_FOUND, "题目不存在") }

    route("GET", "/api/v1/exam/plan/duringExam") { r ->
        val rec = list("examRecords").firstOrNull { it.long("userId") == r.uid && it.int("state") < 0 }
        rec?.let { find("examPlans", it.long("planId")) }?.let { planRecord(it, r.uid) }
    }

    route("GET", "/api/v1/exam/statistics/userDetail") { r ->
        val recs = list("examRecords").filter { it.long("userId") == r.uid && it.int("state") >= 0 }
        val pr = list("practiceRecords").filter { it.long("userId") == r.uid }
        val rights = recs.sumOf { it.int("rightNum") }
        val totals = recs.sumOf { it.int("totoalNum") }
        val pRight = pr.sumOf { it.int("rightNum") }
        val pTotal = pr.sumOf { it.int("totoalNum") }
        obj("anwserNumActor" to "", "createdTime" to now(), "createdUserId" to r.uid, "examNum" to recs.size,
            "examPassNum" to recs.count { it.get("isPass").asBoolean }, "examRightRate" to if (totals == 0) 0.0 else rights * 100.0 / totals,
            "examTime" to (recs.sumOf { it.long("expendPeriod") } / 60).toInt(), "id" to r.uid.toInt(),
            "planCount" to recs.map { it.long("planId") }.distinct().size,
            "practiceDays" to pr.map { fmt(it.long("startedTime"), "yyyy-MM-dd") }.distinct().size, "practiceDaysActor" to "",
            "practiceErrorQuestionNum" to list("wrongs").count { it.long("userId") == r.uid }, "practiceErrorQuestionNumActor" to "",
            "practiceQuestionNum" to pTotal, "practiceRightRate" to if (pTotal == 0) 0.0 else pRight * 100.0 / pTotal,
            "practiceRightRateActor" to "", "practiceTime" to pr.sumOf { it.long("expendPeriod") }, "revision" to 0,
            "updatedTime" to now(), "updatedUserId" to r.uid, "userName" to r.user!!.str("userName"))
    }

    route("GET", "/api/v1/exam/plan/isSignIn") { r ->
        val p = plan(r.ql("planId"), r.uid)
        val s = signIn(p.long("id"), r.uid)
        obj("endedTime" to p.long("endedTime"), "newTime" to now(), "planId" to p.long("id"), "planName" to p.str("title"),
            "signInTime" to (s?.long("signInTime") ?: 0L), "signInType" to p.int("signInType"), "siteName" to p.str("siteName"),
            "startedTime" to p.long("startedTime"), "status" to signStatus(p, r.uid), "userId" to r.uid,
            "distance" to p.dbl("signRange"), "latitude" to p.str("latitude"), "longitude" to p.str("longitude"),
            "trainPlanId" to p.long("trainPlanId"), "examCount" to p.int("examCount"), "pattern" to p.int("pattern"),
            "examCountHistory" to records(p.long("id"), r.uid).count { it.int("state") >= 0 })
    }

    route("GET", "/api/v1/exam/plan/examConfirm") { r ->
        val p = plan(r.ql("planId"), r.uid)
        val rec = planRecord(p, r.uid)
        val t = now()
        obj("basicCategoryName" to p.str("basicCategoryName"), "endedTime" to p.long("endedTime"), "examContent" to p.str("examContent"),
            "examCount" to p.int("examCount"), "examCountHistory" to rec.int("examCountHistory"), "passScore" to p.dbl("passScore"),
            "pattern" to p.int("pattern"), "period" to p.int("period"), "planState" to rec.int("planState"), "score" to p.dbl("score"),
            "startedTime" to p.long("startedTime"), "subTime" to rec.long("subTime"),
            "isStart" to (t >= p.long("startedTime") && t <= p.long("endedTime")), "title" to p.str("title"),
            "siteId" to (p.str("siteId").toLongOrNull() ?: 0L), "isSignIn" to p.int("isSignIn"),
            "signInTime" to (signIn(p.long("id"), r.uid)?.long("signInTime") ?: 0L), "signInStatus" to signStatus(p, r.uid),
            // The app reads true as "nothing left to sign": the web exam opens directly.
            "isSignature" to (p.get("isSignature")?.asBoolean != true || signIn(p.long("id"), r.uid)?.has("signature") == true),
            "signInType" to p.int("signInType"), "trainPlanId" to p.long("trainPlanId"))
    }

    route("POST", "/api/v1/exam/plan/signIn") { r ->
        val p = plan(r.pl("planId"), r.uid)
        if (p.int("isSignIn") != 1) throw ApiError("00030007", "该考试无需签到")
        if (now() > p.long("endedTime")) throw ApiError("00030003", "考试已结束")
        if (signStatus(p, r.uid) == SIGN_DONE) throw ApiError("00030008", "您已签到")
        val range = p.dbl("signRange")
        val lat = r.p("latitude")?.toDoubleOrNull() ?: 0.0
        val lon = r.p("longitude")?.toDoubleOrNull() ?: 0.0
        if (range > 0 && distance(lat, lon, p.dbl("latitude"), p.dbl("longitude")) > range) throw ApiError("00030009", "不在签到范围内")
        val s = signIn(p.long("id"), r.uid) ?: obj("planId" to p.long("id"), "userId" to r.uid).also { arr("signIns").add(it) }
        s.addProperty("status", SIGN_DONE)
        s.addProperty("signInTime", now())
        s.addProperty("latitude", lat)
        s.addProperty("longitude", lon)
        addIntegral(r.uid, 4, p.long("id"))
        "签到成功"
    }

    route("POST", "/api/v1/exam/plan/signature") { r ->
        val p = plan(r.pl("planId"), r.uid)
        val files = basicFiles((r.json as JsonObject).get("signature"), p.long("id"), "signature")
        if (files.size() == 0) throw ApiError(CODE_BAD_PARAM, "请先签名")
        val s = signIn(p.long("id"), r.uid) ?: obj("planId" to p.long("id"), "userId" to r.uid, "status" to signStatus(p, r.uid))
            .also { arr("signIns").add(it) }
        s.add("signature", files)
        "签名成功"
    }

    route("POST", "/api/v1/exam/cmsSignInFeedback/add") { r ->
        val j = r.json as JsonObject
        val planId = r.pl("planId")
        val type = j.int("type")
        if (type == 0) {
            val p = plan(planId, r.uid)
            val s = signIn(p.long("id"), r.uid) ?: obj("planId" to p.long("id"), "userId" to r.uid).also { arr("signIns").add(it) }
            s.addProperty("status", SIGN_CANCEL)
            s.addProperty("signInTime", 0)
        }
        val u = r.user!!
        arr("signInFeedbacks").add(obj(
            "planId" to planId, "status" to 0, "remark" to j.str("remark"), "createdUserId" to r.uid, "createdTime" to now(),
            "type" to type, "submitNum" to list("signInFeedbacks").count { it.long("planId") == planId && it.long("createdUserId") == r.uid } + 1,
            "orgName" to u.str("orgName"), "auditName" to "", "auditTimeval" to 0, "auditTime" to null, "isPass" to false,
            "basicFileList" to basicFiles(j.get("basicFileList"), planId, "signInFeedback")
        ))
        "提交成功"
    }

    route("GET", "/api/v1/exam/plan/getPersonExamRecordList") { r ->
        val planId = r.ql("planId")
        val q = JsonArray()
        records(planId, r.uid).filter { it.int("state") >= 0 }.sortedByDescending { it.long("startedTime") }.forEach {
            q.add(pick(it, "endedTime", "errorNum", "expendPeriod", "id", "isPass", "paperId", "paperName", "planId", "rightNum",
                "rightRate", "score", "startedTime", "state", "totoalNum", "type", "wrongIsShow", "wrongErrorTime"))
        }
        val f = JsonArray()
        list("signInFeedbacks").filter { it.long("planId") == planId && it.long("createdUserId") == r.uid }.forEach { f.add(it) }
        // An operation exam's materials handed in, with their review, as feedback rows.
        val plan = find("examPlans", planId)
        if (plan?.int("pattern") == PATTERN_OPERATION) {
            records(planId, r.uid).filter { it.int("state") >= 0 }.sortedBy { it.long("startedTime") }.forEachIndexed { i, rec ->
                f.add(obj("planId" to planId, "status" to if (rec.has("auditTime")) 1 else 0, "remark" to rec.str("fieldRemark"),
                    "createdUserId" to r.uid, "createdTime" to rec.long("startedTime"), "type" to rec.int("type"), "submitNum" to i + 1,
                    "orgName" to r.user!!.str("orgName"), "auditName" to rec.str("auditName"), "auditTimeval" to 0,
                    "auditTime" to rec.get("auditTime"), "isPass" to rec.get("isPass").asBoolean, "basicFileList" to rec.get("basicFileList")))
            }
        }
        // Records may be opened only once the plan has ended.
        val ended = plan?.let { now() > it.long("endedTime") } ?: false
        // Newest first: the records page numbers its rows down from the list size.
        val feedback = JsonArray().apply { f.sortedByDescending { it.asJsonObject.long("createdTime") }.forEach { add(it) } }
        obj("qualifiedList" to q, "feedbackList" to feedback, "isJump" to if (ended) 1 else 0)
    }

    route("GET", "/api/v1/exam/examBasicCategory/getExamCategoryList") { _ -> arr("examCategories") }

    route("POST", "/api/v1/exam/wrong/page") { r ->
        val bt = r.qi("businessType", -1)
        pageOf(list("wrongs").filter { it.long("userId") == r.uid && (bt < 0 || it.int("businessType") == bt) }
            .sortedByDescending { it.long("updatedTime") }, r)
    }

    route("POST", "/api/v1/exam/wrong/delete") { r ->
        val ids = idsOf(r.json)
        val a = arr("wrongs")
        val keep = a.filter { val w = it.asJsonObject; !(w.long("userId") == r.uid && (w.long("id") in ids || w.long("questionId") in ids)) }
        if (keep.size == a.size()) throw ApiError(CODE_NOT_FOUND, "错题不存在")
        db.add("wrongs", JsonArray().apply { keep.forEach { add(it) } })
        true
    }

    route("POST", "/api/v1/exam/plan/history") { r ->
        val from = r.p("startedTime")?.toLongOrNull() ?: 0L
        val to = r.p("endedTime")?.toLongOrNull()?.let { it + 86400000L } ?: Long.MAX_VALUE
        val recs = list("examRecords").filter { it.long("userId") == r.uid && it.int("state") >= 0 && it.long("startedTime") in from until to }
        val rows = recs.groupBy { it.long("planId") }.mapNotNull { (planId, rs) ->
            val p = find("examPlans", planId) ?: return@mapNotNull null
            val best = rs.maxByOrNull { it.dbl("score") }!!
            // ExamHistoryRecord: examScore is the paper's total (试卷总分), score the user's best (成绩, a whole number).
            obj("examCount" to rs.size, "examRank" to examRank(planId, r.uid), "examScore" to p.dbl("score"), "id" to planId,
                "isPass" to best.get("isPass").asBoolean, "title" to p.str("title"), "train" to p.get("train").asBoolean,
                "startedTime" to p.long("startedTime"), "endedTime" to p.long("endedTime"), "score" to best.dbl("score").roundToInt())
        }
        val pass = rows.count { it.get("isPass").asBoolean }
        obj("examNum" to rows.size, "examPlanPage" to pageOf(rows, r), "passNum" to pass,
            "passRate" to if (rows.isEmpty()) 0 else pass * 100 / rows.size)
    }

    route("POST", "/api/v1/exam/answer/history") { r ->
        val type = r.p("type")?.toIntOrNull()
        pageOf(list("practiceRecords").filter { it.long("userId") == r.uid && (type == null || it.int("type") == type) }
            .sortedByDescending { it.long("startedTime") }, r)
    }
}
