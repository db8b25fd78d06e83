// Stand-in for the company backend's personal-centre calls in network/ApiService.kt: file uploads,
// feedback, contributions, complaints, integral, certificates, messages and post changes; also the H5
// pages (exam paper, practice, answer parsing, grade, news) the app's web views load.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Registers the personal-centre HTTP routes on BackendServer, which read and write JSON arrays in
 * the server's store. Uploads, feedback, contributions and complaints append rows to those arrays.
 * The integral routes total the caller's point records by day and by rule type. The certificate
 * routes join each certificate to its type, name, level and owner, and check add and update bodies
 * through fillCert. The message routes group msgs by session and page them by descending id.
 * H5_PAGE is one HTML page whose script picks a view from the URL fragment and calls the h5 routes
 * with the token from its query.
 */
private fun BackendServer.certView(c: JsonObject): JsonObject {
    val o = c.copy()
    val type = list("certificateTypes").firstOrNull { it.long("id") == c.long("certificateTypeId") }
    val name = list("certificateNames").firstOrNull { it.long("id") == c.long("certificateNameId") }
    val level = name?.getAsJsonArray("systemUserCertificateLevelVoList")?.map { it.asJsonObject }
        ?.firstOrNull { it.long("id") == c.long("certificateLevelId") }
    o.addProperty("certificateTypeName", type?.str("certificateTypeName"))
    o.addProperty("certificateName", name?.str("certificateName"))
    o.addProperty("certificateLevelName", level?.str("certificateLevelName"))
    val u = userById(c.long("userInfoId"))
    o.addProperty("userName", u?.str("userName"))
    o.addProperty("userOrgName", u?.str("orgName"))
    return o
}

/** Copies the certificate fields of an add/update body into c, checking type, name and level belong together. */
private fun BackendServer.fillCert(c: JsonObject, j: JsonObject) {
    val name = list("certificateNames").firstOrNull { it.long("id") == j.long("certificateNameId") }
        ?: throw ApiError(CODE_BAD_PARAM, "请选择证书名称")
    if (name.long("certificateTypeId") != j.long("certificateTypeId")) throw ApiError(CODE_BAD_PARAM, "证书名称与类型不符")
    if (name.getAsJsonArray("systemUserCertificateLevelVoList")?.any { it.asJsonObject.long("id") == j.long("certificateLevelId") } != true) {
        throw ApiError(CODE_BAD_PARAM, "请选择证书等级")
    }
    for (k in listOf("certificateCode", "certificateEndTime", "certificateOrg", "certificateStartTime", "lastReviewTime", "nextReviewTime", "reviewTime")) {
        c.add(k, j.get(k) ?: com.google.gson.JsonNull.INSTANCE)
    }
    for (k in listOf("certificateLevelId", "certificateNameId", "certificateTypeId")) c.addProperty(k, j.long(k))
    c.add("certificateList", basicFiles(j.get("certificateList"), c.long("id"), "certificate"))
}

private fun BackendServer.sessionMsgs(sessionId: Long, uid: Long): List<JsonObject> =
    list("msgs").filter { it.long("sessionId") == sessionId && it.long("noticeUserId") == uid }.sortedByDescending { it.long("id") }

fun BackendServer.registerMineRoutes() {
    route("POST", "/api/v1/files/upload") { r ->
        val f = r.files.firstOrNull { it.fileName.isNotEmpty() } ?: throw ApiError(CODE_BAD_PARAM, "请选择文件")
        store(f)
    }
    route("POST", "/api/v1/files/uploadFile") { r ->
        val f = r.files.firstOrNull { it.fileName.isNotEmpty() } ?: throw ApiError(CODE_BAD_PARAM, "请选择文件")
        val name = store(f)
        obj("fieldName" to f.field, "fileName" to f.fileName, "fullPath" to "${BASE_MARK}path/$name", "newFileName" to name,
            "repository" to "path", "size" to f.bytes.size)
    }
    route("POST", "/api/v1/feedback/add") { r ->
        val j = r.json as? JsonObject ?: throw ApiError(CODE_BAD_PARAM, "参数错误")
        if (j.str("remark").isBlank()) throw ApiError(CODE_BAD_PARAM, "请填写反馈内容")
        arr("feedbacks").add(obj("id" to newId(), "userId" to r.uid, "type" to j.int("type"), "businessScenario" to j.str("businessScenario"),
            "remark" to j.str("remark"), "basicFileList" to basicFiles(j.get("basicFileList"), 0, "feedback"), "createdTime" to now()))
        "提交成功"
    }
    route("POST", "/api/v1/contribute/add") { r ->
        val j = r.json as? JsonObject ?: throw ApiError(CODE_BAD_PARAM, "参数错误")
        if (j.str("title").isBlank()) throw ApiError(CODE_BAD_PARAM, "请填写标题")
        arr("contributions").add(obj("id" to newId(), "userId" to r.uid, "title" to j.str("title"), "remark" to j.str("remark"),
            "basicFileList" to basicFiles(j.get("basicFileList"), 0, "contribute"), "createdTime" to now()))
        "投稿成功"
    }
    route("POST", "/api/v1/user/info/expand/complain") { r ->
        val remark = r.p("remark") ?: ""
        if (remark.isBlank()) throw ApiError(CODE_BAD_PARAM, "请填写投诉内容")
        arr("complaints").add(obj("id" to newId(), "userId" to r.uid, "remark" to remark, "createdTime" to now()))
        "提交成功"
    }

    route("GET", "/api/v1/integral/app/home") { r ->
        val (level, title) = integralLevel(r.uid)
        val today = fmt(now(), "yyyy-MM-dd")
        val mine = list("integralRecords").filter { it.long("userId") == r.uid }
        val todays = mine.filter { it.str("time").startsWith(today) }
        // Each rule row shows the points of its type the user got today (the app's 已获…分 against the daily limit).
        val rules = JsonArray().apply {
            list("integralRules").forEach { rule ->
                add(rule.copy().apply { addProperty("integral", todays.filter { it.int("integralType") == rule.int("integralType") }.sumOf { it.dbl("integral") }) })
            }
        }
        obj("integralRulesList" to rules, "userIntegralInfo" to obj("level" to level, "title" to title,
            "todayIntegral" to todays.sumOf { it.dbl("integral") },
            "userIntegral" to mine.sumOf { it.dbl("integral") }))
    }
    route("GET", "/api/v1/integral/app/detail") { r ->
        val days = list("integralRecords").filter { it.long("userId") == r.uid }.groupBy { it.str("time").take(10) }
            .toSortedMap(compareByDescending { it })
        val rows = days.map { (day, recs) ->
            obj("integral" to recs.sumOf { it.dbl("integral") }, "time" to day, "date" to day, "isCheck" to false,
                "scoreDetailList" to JsonArray().apply {
                    recs.sortedByDescending { it.str("time") }.forEach {
                        add(obj("eventId" to it.long("eventId"), "integral" to it.dbl("integral"), "name" to it.str("name"), "time" to it.str("time")))
                    }
                })
        }
        // Pages run from the newest day back; each page's days go oldest to newest, as the app takes the last as today.
        val pg = pageOf(rows, r)
        obj("highestSum" to (rows.maxOfOrNull { it.dbl("integral") } ?: 0.0).toInt(),
            "integralStatisticsList" to JsonArray().apply { pg.getAsJsonArray("records").reversed().forEach { add(it) } })
    }

    route("GET", "/api/v1/user/certificate") { r ->
        JsonArray().apply { list("certificates").filter { it.long("userInfoId") == r.uid }.forEach { add(certView(it)) } }
    }
    route("GET", "/api/v1/system/certificate/type/list") { _ -> arr("certificateTypes") }
    route("GET", "/api/v1/system/certificate/name/list") { r ->
        val type = r.ql("certificateTypeId")
        JsonArray().apply { list("certificateNames").filter { it.long("certificateTypeId") == type }.forEach { add(it) } }
    }
    route("POST", "/api/v1/user/certificate/app/add") { r ->
        val c = obj("id" to newId(), "userInfoId" to r.uid)
        fillCert(c, r.json as JsonObject)
        arr("certificates").add(c)
        "添加成功"
    }
    route("POST", "/api/v1/user/certificate/app/update") { r ->
        val j = r.json as JsonObject
        val c = list("certificates").firstOrNull { it.long("id") == j.long("id") && it.long("userInfoId") == r.uid }
            ?: throw ApiError(CODE_NOT_FOUND, "证书不存在")
        fillCert(c, j)
        "修改成功"
    }

    route("GET", "/api/v1/msg/getMsgUserSessionsHistory") { r ->
        JsonArray().apply {
            list("msgSessions").forEach { s ->
                val msgs = sessionMsgs(s.long("sessionId"), r.uid)
                val last = msgs.firstOrNull()
                add(obj("id" to s.long("sessionId"), "lastMsg" to last?.let { pick(it, "bizMsgType", "id", "msgContent", "params", "title") },
                    "lastMsgNoticeId" to (last?.long("id") ?: 0L), "lastTime" to last?.long("createdTime"), "mideaInfo" to s.get("mideaInfo"),
                    "sessionId" to s.long("sessionId"), "sessionType" to s.int("sessionType"), "unReadCount" to msgs.count { it.int("isRead") == 0 }))
            }
        }
    }
    route("GET", "/api/v1/msg/getMyMsgHistory/{id}") { r ->
        val last = r.q("lastTagId")?.toLongOrNull()
        val all = sessionMsgs(r.ql("id"), r.uid).filter { last == null || it.long("id") < last }
        val pageRows = all.take(10)
        obj("hasMore" to (all.size > pageRows.size), "lastTagId" to pageRows.lastOrNull()?.long("id")?.toString(),
            "msgs" to JsonArray().apply { pageRows.forEach { add(it) } })
    }
    route("POST", "/api/v1/msg/setRead") { r ->
        val ids = idsOf(r.json) + setOfNotNull(r.p("sessionId")?.toLongOrNull())
        list("msgs").filter { it.long("noticeUserId") == r.uid && (it.long("sessionId") in ids || it.long("id") in ids) }
            .forEach { it.addProperty("isRead", 1) }
        "ok"
    }
    route("GET", "/api/v1/msg/unReadMsgCount") { r -> list("msgs").count { it.long("noticeUserId") == r.uid && it.int("isRead") == 0 } }

    route("GET", "/api/v1/system/post/change/record/list") { r ->
        val uid = r.q("userId")?.takeIf { it.isNotEmpty() } ?: r.uid.toString()
        pageOf(list("postChanges").filter { it.str("userInfoId") == uid }.sortedByDescending { it.str("changeTime") }, r).get("records")
    }
}

/** The H5 pages (routes after "#/"): exam paper, practice, answer modes, answer parsing, grade, news and plain text pages. */
val H5_PAGE = """<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
<title>H5</title><style>body{font-family:sans-serif;margin:12px}button{margin:8px 4px;padding:8px 16px}.q{margin:12px 0}</style></head>
<body><div id="app">...</div>
<script>
var h=location.hash.replace(/^#\/?/,''),route=h.split('?')[0],qs={};
(h.split('?')[1]||'').split('&').forEach(function(p){var kv=p.split('=');if(kv[0])qs[kv[0]]=decodeURIComponent(kv[1]||'')});
var app=document.getElementById('app');
function tell(o){try{window.webkit.appJSHandle(JSON.stringify(o))}catch(e){}}
function back(){tell({type:2,data:{isBackAppPage:true,commentAomunt:0}})}
function api(m,u,b,cb){var x=new XMLHttpRequest();x.open(m,u);x.setRequestHeader('Authorization',qs.token||'');
 x.setRequestHeader('Content-Type','application/json');x.onload=function(){var r=JSON.parse(x.responseText);
 if(r.code==='00010401'){tell({type:1,data:{}});return}if(r.code!=='00000000'){app.innerHTML='<p>'+r.msg+'</p><button onclick="back()">返回</button>';return}cb(r.data)};
 x.send(b?JSON.stringify(b):null)}
function esc(s){return String(s==null?'':s).replace(/[&<>]/g,function(c){return{'&':'&amp;','<':'&lt;','>':'&gt;'}[c]})}
if(route==='examPaper'){
 api('POST','/api/v1/exam/plan/startExam',{id:qs.id,fieldRemark:'',basicFileList:[]},function(d){
  var html='<h3>考试</h3>';d.questionDetailVoList.forEach(function(q,i){html+='<div class="q">'+(i+1)+'. '+esc(q.questionName);
   ['A','B','C','D'].forEach(function(k,j){var t=[q.optOne,q.optTwo,q.optThree,q.optFour][j];if(t)html+='<br><label><input type="radio" name="q'+q.id+'" value="'+k+'">'+k+'. '+esc(t)+'</label>'});html+='</div>'});
  app.innerHTML=html+'<button id="submit">交卷</button>';tell({type:8,data:{status:1,examId:String(d.id)}});
  document.getElementById('submit').onclick=function(){var a={};d.questionDetailVoList.forEach(function(q){var c=document.querySelector('input[name=q'+q.id+']:checked');if(c)a[q.id]=c.value});
   api('POST','/api/v1/h5/exam/submit',{recordId:d.id,answers:a},function(rec){tell({type:8,data:{status:2,examId:String(d.id)}});
    app.innerHTML='<h3>得分 '+rec.score+'</h3><p>'+(rec.isPass?'合格':'不合格')+'</p><button onclick="back()">返回</button>'})}})
}else if(qs.from==='Answer'){
 var mode=route==='practiceQuestion'?1:route==='challengeRecord'?(qs.type==='1'?2:3):4;
 api('GET','/api/v1/h5/answer/'+mode,null,function(d){
  var html='<h3>'+esc(d.title)+'</h3><p>本期已答 '+d.tries+' 次，最多答对 '+d.best+' 题</p>';d.questions.forEach(function(q,i){html+='<div class="q">'+(i+1)+'. '+esc(q.questionName);
   ['A','B','C','D'].forEach(function(k,j){var t=[q.optOne,q.optTwo,q.optThree,q.optFour][j];if(t)html+='<br><label><input type="radio" name="q'+q.id+'" value="'+k+'">'+k+'. '+esc(t)+'</label>'});html+='</div>'});
  app.innerHTML=html+'<button id="submit">提交</button>';
  document.getElementById('submit').onclick=function(){var a={};d.questions.forEach(function(q){var c=document.querySelector('input[name=q'+q.id+']:checked');if(c)a[q.id]=c.value});
   api('POST','/api/v1/h5/answer/submit',{mode:mode,startedTime:d.startedTime,answers:a},function(rec){
    app.innerHTML='<h3>答对 '+rec.rightNum+' / '+rec.totoalNum+'</h3><button onclick="back()">返回</button>'})}})
}else if(route==='practiceQuestion'){
 api('GET','/api/v1/h5/practice/'+qs.id,null,function(list){
  var html='<h3>练习</h3>';list.forEach(function(q,i){html+='<div class="q">'+(i+1)+'. '+esc(q.questionName);
   ['A','B','C','D'].forEach(function(k,j){var t=[q.optOne,q.optTwo,q.optThree,q.optFour][j];if(t)html+='<br><label><input type="radio" name="q'+q.id+'" value="'+k+'">'+k+'. '+esc(t)+'</label>'});html+='</div>'});
  app.innerHTML=html+'<button id="submit">提交</button>';
  document.getElementById('submit').onclick=function(){var a={};list.forEach(function(q){var c=document.querySelector('input[name=q'+q.id+']:checked');if(c)a[q.id]=c.value});
   api('POST','/api/v1/h5/practice/submit',{practiceId:qs.id,answers:a},function(rec){
    app.innerHTML='<h3>答对 '+rec.rightNum+' / '+rec.totoalNum+'</h3><button onclick="back()">返回</button>'})}})
}else if(route==='parsing'){
 api('GET','/api/v1/h5/question/'+qs.id,null,function(q){app.innerHTML='<h3>'+esc(q.questionName)+'</h3><p>正确答案：'+esc(q.rightKey)+'</p><p>'+esc(q.analysis)+'</p><button onclick="back()">返回</button>'})
}else if(route==='grade'){
 api('GET','/api/v1/h5/exam/record/'+qs.id,null,function(rec){app.innerHTML='<h3>'+esc(rec.paperName)+'</h3><p>得分 '+rec.score+'（'+(rec.isPass?'合格':'不合格')+'）</p><p>答对 '+rec.rightNum+' / '+rec.totoalNum+'</p><button onclick="back()">返回</button>'})
}else if(route==='news'){
 api('GET','/api/v1/manage/news/getNewsById/'+qs.id,null,function(d){app.innerHTML='<h3>'+esc(d.news.title)+'</h3><div>'+esc(d.newsContent&&d.newsContent.newsContent)+'</div>'})
}else{
 app.innerHTML='<h3>'+esc(route)+'</h3><p>'+esc(qs.from||'')+'</p><button onclick="back()">返回</button>';
}
</script></body></html>"""
