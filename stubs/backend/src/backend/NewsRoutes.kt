// Stand-in for the company backend's content calls in network/ApiService.kt: home feed, news, topics,
// channels, search, knowledge repository, enums, app version, logs, collections, history and comments.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * Registers the content routes on BackendServer. The feed builds banner, notice, shortcut and
 * topic modules on its first page only, then pages articles ten at a time by lastTagId. The news,
 * search, classification and topic routes filter newsSorted rows and shape them with newsItem,
 * whose statInfo counts the comments and checks the caller's collects. Reading an article while
 * logged in writes a behavior row and adds integral. The collect routes add or drop rows keyed by
 * user, source id and type. idsOf parses id lists and compareVersion compares dotted version
 * strings.
 */
private const val VIEW_NOTICE = 1
private const val VIEW_TOPIC = 2
private const val VIEW_BANNER = 3
private const val VIEW_ARTICLE = 4
private const val VIEW_SHORTCUT = 5
private const val FEED_SIZE = 10

fun BackendServer.isCollected(uid: Long, sourceId: Long, type: String? = null): Boolean =
    list("collects").any { it.long("userId") == uid && it.long("sourceId") == sourceId && (type == null || it.str("sourceType") == type) }

fun BackendServer.statInfo(n: JsonObject, uid: Long): JsonObject = obj(
    "comment" to list("comments").count { it.long("sourceId") == n.long("id") && it.int("sourceType") == 1 },
    "isCollect" to if (isCollected(uid, n.long("id"))) 1 else 0
)

fun BackendServer.newsUrl(n: JsonObject): String = "${BASE_MARK}h5/#/news?id=${n.long("id")}"

/** A news row in the HomeNewsLists / InformationRecord / SpecialNewsRecord shape. */
fun BackendServer.newsItem(n: JsonObject, uid: Long, viewType: Int = VIEW_ARTICLE): JsonObject = obj(
    "id" to n.long("id"), "announcements" to null, "carousels" to null, "coverUrls" to (n.get("coverUrls") ?: JsonArray()),
    "content" to n.str("content"), "intro" to n.str("intro"), "isShare" to n.int("isShare"), "newsType" to n.int("newsType"),
    "newsUrl" to newsUrl(n), "onlineTime" to n.long("onlineTime"), "statInfo" to statInfo(n, uid), "style" to n.int("style"),
    "title" to n.str("title"), "viewType" to viewType, "voiceDurationSeconds" to n.long("voiceDurationSeconds"),
    "voiceUrl" to n.str("voiceUrl"), "authorInfo" to n.get("authorInfo"), "shortcuts" to null, "newsList" to null
)

private fun BackendServer.module(id: Long, viewType: Int, title: String): JsonObject = obj(
    "id" to id, "announcements" to null, "carousels" to null, "coverUrls" to JsonArray(), "intro" to "", "isShare" to 0,
    "newsType" to 0, "newsUrl" to "", "onlineTime" to now(), "statInfo" to obj("comment" to 0, "isCollect" to 0), "style" to 0,
    "title" to title, "viewType" to viewType, "voiceDurationSeconds" to 0, "voiceUrl" to "", "authorInfo" to null,
    "shortcuts" to null, "newsList" to null
)

fun BackendServer.newsSorted(): List<JsonObject> = list("news").sortedByDescending { it.long("onlineTime") }

private fun JsonObject.matches(kw: String): Boolean =
    kw.isEmpty() || str("title").contains(kw, true) || str("intro").contains(kw, true) || str("content").contains(kw, true)

/** Ids of a repository class and all classes under it. */
private fun BackendServer.classIds(id: Long): Set<Long> {
    val out = HashSet<Long>()
    fun walk(list: JsonArray?, inside: Boolean) {
        list?.forEach {
            val c = it.asJsonObject
            val hit = inside || c.long("id") == id
            if (hit) out.add(c.long("id"))
            walk(c.get("child")?.takeIf { x -> x.isJsonArray }?.asJsonArray, hit)
        }
    }
    walk(arr("classifications"), false)
    return out
}

fun BackendServer.logBehavior(uid: Long, type: String, sourceId: Long, title: String) {
    if (uid == 0L) return
    val t = now()
    arr("behaviorLogs").add(obj(
        "behaviorType" to type, "userId" to uid, "newsId" to sourceId.toString(), "createdTime" to t,
        "content" to obj("createdTime" to t, "id" to newId(), "newsId" to sourceId, "title" to title)
    ))
}

fun BackendServer.registerNewsRoutes() {
    route("GET", "/api/v1/propaganda/list", auth = false) { _ -> obj("photo" to arr("propaganda")) }

    route("GET", "/api/v1/cms/feed", auth = false) { r ->
        val uid = r.uid
        val channelId = r.q("channelId") ?: ""
        val categoryId = r.q("channelCategoryId") ?: ""
        val recommend = r.q("isRecommend") == "1"
        val lastTag = r.q("lastTagId")?.toLongOrNull()
        // Articles, announcements, shortcuts and topics each name the channel and category they are shown on.
        val placed = { o: JsonObject ->
            (channelId.isEmpty() || o.str("channelId") == channelId) && (categoryId.isEmpty() || o.str("categoryId") == categoryId)
        }
        val topics = list("topics").filter(placed).sortedByDescending { it.long("onlineTime") }
        // A topic's news come inside its row, not again as articles.
        val topicIds = topics.map { it.long("id") }.toSet()
        val news = newsSorted()
        val all = news.filter {
            it.long("classificationId") == 0L && it.long("topicId") !in topicIds && placed(it) &&
                (!recommend || channelId.isNotEmpty() || it.int("isRecommend") == 1)
        }
        val start = if (lastTag == null) 0 else all.indexOfFirst { it.long("id") == lastTag } + 1
        val pageRows = all.drop(start).take(FEED_SIZE)
        val lists = JsonArray()
        if (lastTag == null) {
            val banners = all.filter { it.get("carousel")?.asBoolean == true }
            if (banners.isNotEmpty()) {
                val m = module(1, VIEW_BANNER, "轮播")
                val cs = JsonArray()
                banners.forEach {
                    cs.add(obj("id" to it.long("id"), "newsId" to it.long("id"), "coverUrls" to it.get("coverUrls"),
                        "title" to it.str("title"), "newsUrl" to newsUrl(it)))
                }
                m.add("carousels", cs)
                lists.add(m)
            }
            val notices = list("announcements").filter(placed).sortedByDescending { it.long("onlineTime") }
            if (notices.isNotEmpty()) {
                val m = module(2, VIEW_NOTICE, "公告")
                val ns = JsonArray()
                notices.forEach { ns.add(pick(it, "newsId", "onlineTime", "title")) }
                m.add("announcements", ns)
                lists.add(m)
            }
            val shortcuts = list("shortcuts").filter(placed).sortedBy { it.int("sorted") }
            if (shortcuts.isNotEmpty()) {
                val m = module(5, VIEW_SHORTCUT, "快捷入口")
                val ss = JsonArray()
                shortcuts.forEach { ss.add(pick(it, "type", "title", "icon", "extra")) }
                m.add("shortcuts", ss)
                lists.add(m)
            }
            topics.forEach { t ->
                // A topic row: the topic's own id, title, intro and covers, its news as NewsResultVO (one cover each).
                val m = module(t.long("id"), VIEW_TOPIC, t.str("title"))
                m.addProperty("intro", t.str("intro"))
                m.add("coverUrls", t.get("coverUrls") ?: JsonArray())
                m.addProperty("onlineTime", t.long("onlineTime"))
                val ns = JsonArray()
                news.filter { it.long("topicId") == t.long("id") }.forEach { n ->
                    ns.add(newsItem(n, uid).apply { addProperty("coverUrls", n.getAsJsonArray("coverUrls")?.firstOrNull()?.asString) })
                }
                m.add("newsList", ns)
                lists.add(m)
            }
        }
        pageRows.forEach { lists.add(newsItem(it, uid)) }
        obj("hasMore" to (start + pageRows.size < all.size), "lastViewModuleId" to 0, "lists" to lists,
            "lastTagId" to (pageRows.lastOrNull()?.long("id") ?: lastTag ?: 0))
    }

    route("GET", "/api/v1/manage/news/getNewsById/{newsId}", auth = false) { r ->
        val n = find("news", r.ql("newsId")) ?: throw ApiError(CODE_NOT_FOUND, "新闻不存在")
        val uid = r.uid
        if (uid != 0L) {
            logBehavior(uid, if (n.long("classificationId") != 0L) "knowledgeBase" else "news", n.long("id"), n.str("title"))
            addIntegral(uid, 1, n.long("id"))
        }
        val file = n.get("file")?.takeIf { it.isJsonObject }?.asJsonObject
        obj(
            "news" to newsItem(n, uid),
            "newsFile" to file?.let {
                obj("fileFullUrl" to "${BASE_MARK}path/${it.str("fileUrl")}", "fileUrl" to it.str("fileUrl"), "id" to n.long("id"),
                    "newsId" to n.long("id"), "originFileName" to it.str("originFileName"))
            },
            "newsContent" to obj("id" to n.long("id"), "newsContent" to n.str("content"), "newsId" to n.long("id"))
        )
    }

    route("GET", "/api/v1/news-topic/getTopicNewsByTopicId/{topicId}", auth = false) { r ->
        val topic = r.ql("topicId")
        if (list("topics").none { it.long("id") == topic }) throw ApiError(CODE_NOT_FOUND, "专题不存在")
        pageOf(newsSorted().filter { it.long("topicId") == topic }.map { newsItem(it, r.uid) }, r)
    }

    route("POST", "/api/v1/channel/list", auth = false) { r ->
        val status = r.p("status") ?: ""
        val mainId = r.p("mainId") ?: ""
        val rows = list("channels").filter {
            (status.isEmpty() || it.str("status") == status) && (mainId.isEmpty() || it.str("mainId") == mainId)
        }.sortedBy { it.int("sorted") }
        val l = JsonArray()
        rows.forEach { l.add(it) }
        if (r.q("current") != null) pageOf(rows, r).get("records")
        else obj("updateTime" to (db.get("channelUpdateTime")?.asLong ?: 0L), "list" to l)
    }

    route("POST", "/api/v1/category/list", auth = false) { r ->
        val mainId = r.p("mainId")?.takeIf { it.isNotEmpty() } ?: r.p("channelId") ?: ""
        val l = JsonArray()
        list("channelCategories").filter { mainId.isEmpty() || it.str("mainId") == mainId }.sortedBy { it.int("sorted") }.forEach { l.add(it) }
        l
    }

    route("POST", "/api/v1/cms/search", auth = false) { r ->
        val kw = r.p("keywords") ?: ""
        val mainId = r.p("mainId") ?: ""
        // mainId is the kind of content: 1 articles, 2 knowledge repository, 3 training courseware.
        pageOf(newsSorted().filter { it.matches(kw) && (mainId.isEmpty() || it.str("mainId") == mainId) }.map { newsItem(it, r.uid) }, r)
    }

    route("POST", "/api/v1/cms/suggest", auth = false) { r ->
        val kw = r.q("keywords") ?: ""
        val l = JsonArray()
        if (kw.isNotEmpty()) newsSorted().map { it.str("title") }.filter { it.contains(kw, true) }.distinct().take(10).forEach { l.add(it) }
        l
    }

    route("GET", "/api/v1/cms/getClassificationById/{id}", auth = false) { r ->
        val ids = classIds(r.ql("id"))
        pageOf(newsSorted().filter { it.long("classificationId") in ids }.map { newsItem(it, r.uid) }, r)
    }

    route("GET", "/api/v1/cms/getClassification", auth = false) { _ -> arr("classifications") }

    route("GET", "/api/v1/constants/getEnumConstants", auth = false) { r ->
        db.getAsJsonObject("enums").get(r.q("enumsName") ?: "") ?: JsonArray()
    }

    route("GET", "/api/v1/constants/getEnumsConstants", auth = false) { _ ->
        db.getAsJsonObject("appEnum")
    }

    route("GET", "/api/v1/apps/appVersion", auth = false) { r ->
        val appType = r.qi("appType", 1)
        val latest = list("appVersions").filter { it.int("app") == appType }.maxByOrNull { it.int("sort") }
            ?: throw ApiError(CODE_NOT_FOUND, "没有版本信息")
        val cur = r.q("version") ?: ""
        // The newest version is only offered when it is newer than the one installed.
        if (compareVersion(latest.str("appVersion"), cur) <= 0) throw ApiError("00050001", "已是最新版本")
        latest
    }

    route("POST", "/api/v1/log/logBatch", auth = false) { r ->
        val a = (r.json as? JsonObject)?.objOrNull("action")
        arr("logs").add(obj("userId" to r.uid, "action" to (a ?: JsonNull.INSTANCE), "time" to now()))
        if (a != null && r.uid != 0L && a.str("actionId") == "share") addIntegral(r.uid, 3, a.long("itemId"))
        "ok"
    }

    route("POST", "/api/v1/basic/userInfo/collect/{sourceId}/{sourceType}") { r ->
        val id = r.ql("sourceId")
        val type = r.vars["sourceType"]!!
        val title = sourceTitle(id, type) ?: throw ApiError(CODE_NOT_FOUND, "收藏内容不存在")
        if (!isCollected(r.uid, id, type)) {
            arr("collects").add(obj("userId" to r.uid, "sourceId" to id, "sourceType" to type, "title" to title, "createdTime" to now()))
        }
        "收藏成功"
    }

    route("POST", "/api/v1/basic/userInfo/cancelCollect/{sourceType}") { r ->
        val type = r.vars["sourceType"]!!
        val ids = idsOf(r.json)
        val a = arr("collects")
        val keep = a.filter { val c = it.asJsonObject; !(c.long("userId") == r.uid && c.str("sourceType") == type && c.long("sourceId") in ids) }
        if (keep.size == a.size()) throw ApiError(CODE_NOT_FOUND, "没有可取消的收藏")
        db.add("collects", JsonArray().apply { keep.forEach { add(it) } })
        "取消成功"
    }

    route("POST", "/api/v1/basic/userInfo/getCollects/{behaviorType}") { r ->
        val type = r.vars["behaviorType"]!!
        val rows = list("collects").filter { it.long("userId") == r.uid && it.str("sourceType") == type }
            .sortedByDescending { it.long("createdTime") }
            .map { obj("createdTime" to it.long("createdTime"), "id" to it.long("sourceId"), "sourceType" to type, "title" to it.str("title")) }
        pageOf(rows, r)
    }

    route("POST", "/api/v1/basic/userInfo/getUserBehaviorLogs/{userBehaviorType}") { r ->
        val type = r.vars["userBehaviorType"]!!
        pageOf(list("behaviorLogs").filter { it.long("userId") == r.uid && it.str("behaviorType") == type }
            .sortedByDescending { it.long("createdTime") }, r)
    }

    route("GET", "/api/v1/comment/myComment/{type}") { r ->
        val type = r.ql("type").toInt()
        pageOf(list("comments").filter { it.long("userId") == r.uid && it.int("sourceType") == type }
            .sortedByDescending { it.str("createdTime") }
            .map { pick(it, "content", "coverUrls", "createdTime", "sourceId", "sourceType", "title") }, r)
    }
}

/** Ids in a body such as [1, 2], {"ids":[..]} or {"id":..}. */
fun idsOf(j: JsonElement): Set<Long> = when {
    j.isJsonArray -> j.asJsonArray.mapNotNull { it.asString.toLongOrNull() }.toSet()
    j.isJsonObject && j.asJsonObject.get("ids")?.isJsonArray == true -> idsOf(j.asJsonObject.get("ids"))
    j.isJsonObject -> setOfNotNull(j.asJsonObject.get("id")?.asString?.toLongOrNull())
    j.isJsonPrimitive -> j.asString.split(',', '[', ']', ' ').mapNotNull { it.toLongOrNull() }.toSet()
    else -> emptySet()
}

fun BackendServer.sourceTitle(id: Long, type: String): String? = when (type) {
    "train" -> find("trainPlans", id)?.str("name")
    "practiceTests" -> find("questions", id)?.str("questionName")
    else -> find("news", id)?.str("title")
}

fun compareVersion(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val c = (x.getOrElse(i) { 0 }).compareTo(y.getOrElse(i) { 0 })
        if (c != 0) return c
    }
    return 0
}
