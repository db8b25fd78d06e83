// Stand-in for the company backend's account calls in network/ApiService.kt: login and logout, phone
// codes, registration, WeChat binding, passwords, the user's info and detail, identity check and confirm.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlin.random.Random

/** The phone number in a body that is either {"phoneNumber":..} or the bare number. */
private fun phoneOf(r: Req): String {
    val j = r.json
    return when {
        j is JsonObject -> j.str("phoneNumber")
        j is JsonPrimitive -> j.asString
        else -> r.body
    }.trim()
}

fun BackendServer.userInfo(u: JsonObject): JsonObject {
    val (level, title) = integralLevel(u.long("id"))
    return obj(
        "userInfoId" to u.long("id"), "userName" to u.str("userName"), "jobNumber" to u.str("jobNumber"),
        "identityStatus" to u.int("identityStatus"), "integralTitle" to title, "integralScore" to userIntegral(u.long("id")),
        "integralLevel" to level, "id" to u.long("id"), "phoneNumber" to u.str("phoneNumber"), "province" to u.str("province"),
        "remark" to u.str("remark"), "sex" to u.int("sex"), "tel" to u.str("tel"), "userAccountId" to u.long("id")
    )
}

fun BackendServer.userIntegral(uid: Long): Double =
    list("integralRecords").filter { it.long("userId") == uid }.sumOf { it.dbl("integral") }

fun BackendServer.integralLevel(uid: Long): Pair<Int, String> {
    val sum = userIntegral(uid)
    val lv = list("integralLevels").filter { it.dbl("min") <= sum }.maxByOrNull { it.dbl("min") }
    return (lv?.int("level") ?: 0) to (lv?.str("title") ?: "")
}

private fun BackendServer.checkCode(phone: String, code: String) {
    val sent = verifyCodes[phone] ?: throw ApiError("00020002", "请先获取验证码")
    if (sent != code) throw ApiError("00020003", "验证码错误")
}

fun BackendServer.registerAccountRoutes() {
    route("POST", "/api/v1/login", auth = false) { r ->
        val account = r.p("userAccount") ?: ""
        val u = list("users").firstOrNull { it.str("userAccount") == account || it.str("phoneNumber") == account }
            ?: throw ApiError("00020001", "账号不存在")
        if (u.str("password") != (r.p("password") ?: "")) throw ApiError("00020004", "账号或密码错误")
        login(u)
    }
    route("POST", "/api/v1/auth/logout") { r ->
        tokens.entries.removeIf { it.value == r.uid && it.key == r.headers["authorization"]?.trim() }
        "退出成功"
    }
    route("POST", "/api/v1/platform/existPhone", auth = false) { r ->
        val phone = phoneOf(r)
        list("users").any { it.str("phoneNumber") == phone }
    }
    route("POST", "/api/v1/platform/getVerifyCode", auth = false) { r ->
        val phone = phoneOf(r)
        if (!Regex("1\\d{10}").matches(phone)) throw ApiError("00020005", "手机号格式不正确")
        val code = String.format("%06d", Random.nextInt(1000000))
        verifyCodes[phone] = code
        // No SMS here: the code is printed, and tests read it from verifyCodes.
        println("verify code for $phone: $code")
        true
    }
    route("POST", "/api/v1/platform/verifyCode/check", auth = false) { r ->
        val phone = phoneOf(r)
        checkCode(phone, r.q("uuid") ?: "")
        val u = list("users").firstOrNull { it.str("phoneNumber") == phone } ?: throw ApiError("00020001", "该手机号未注册")
        verifyCodes.remove(phone)
        codeChecked.add(u.long("id"))
        userInfo(u)
    }
    route("POST", "/api/v1/platform/verifyCode/registerAndLogin", auth = false) { r ->
        val phone = phoneOf(r)
        checkCode(phone, r.q("uuid") ?: "")
        var u = list("users").firstOrNull { it.str("phoneNumber") == phone }
        // A new phone first sets its password (the app's "803" path), with the same code.
        if (u == null && r.p("password").isNullOrEmpty()) throw ApiError("803", "该手机号未注册，请设置密码")
        verifyCodes.remove(phone)
        if (u == null) {
            val id = newId()
            u = obj(
                "id" to id, "userAccount" to phone, "password" to "", "phoneNumber" to phone, "openid" to "",
                "userName" to "用户" + phone.takeLast(4), "jobNumber" to "", "idCard" to "", "sex" to 0, "tel" to "",
                "province" to "", "city" to "", "area" to "", "address" to "", "remark" to "", "identityStatus" to 0
            )
            arr("users").add(u)
        }
        r.p("password")?.let { u.addProperty("password", it) }
        login(u)
    }
    route("POST", "/api/v1/platform/bind", auth = false) { r ->
        val u = userById(r.pl("userId")) ?: throw ApiError("00020001", "用户不存在")
        val openid = wxCodeOpenid[r.p("code") ?: ""] ?: throw ApiError("00020006", "微信授权已失效")
        list("users").filter { it.str("openid") == openid }.forEach { it.addProperty("openid", "") }
        u.addProperty("openid", openid)
        true
    }
    route("POST", "/api/v1/system/users/forgetPassword/{id}", auth = false) { r ->
        val u = userById(r.ql("id")) ?: throw ApiError("00020001", "用户不存在")
        // Only after the phone's verification code was checked for this user.
        if (!codeChecked.contains(u.long("id"))) throw ApiError("00020002", "请先验证手机号")
        val pwd = r.p("password") ?: ""
        if (pwd.isEmpty() || pwd != r.p("confirmPassword")) throw ApiError("00020007", "两次密码不一致")
        u.addProperty("password", pwd)
        codeChecked.remove(u.long("id"))
        "修改成功"
    }
    route("POST", "/api/v1/system/users/changePassword") { r ->
        val u = r.user!!
        if (u.str("password") != r.p("oldPassword")) throw ApiError("00020008", "原密码错误")
        u.addProperty("password", r.p("newPassword") ?: "")
        "修改成功"
    }
    route("POST", "/api/v1/platform/wechat/login", auth = false) { r ->
        val code = r.p("code") ?: ""
        if (code.isEmpty()) throw ApiError(CODE_BAD_PARAM, "code不能为空")
        val openid = db.getAsJsonObject("wxCodes")?.get(code)?.asString ?: "openid-$code"
        wxCodeOpenid[code] = openid
        val u = list("users").firstOrNull { it.str("openid") == openid }
        if (u != null) obj("isExist" to true, "login" to login(u), "code" to code)
        else obj("isExist" to false, "login" to obj("menus" to JsonArray(), "permissions" to JsonArray(), "token" to "", "userId" to 0), "code" to code)
    }
    route("GET", "/api/v1/user/info/expand") { r -> userInfo(r.user!!) }
    route("POST", "/api/v1/system/users/check/identity") { r ->
        val u = r.user!!
        if (u.str("userName") != r.p("userName") || !u.str("idCard").equals(r.p("idCard") ?: "", true)) {
            throw ApiError("00020009", "姓名或身份证号不匹配")
        }
        u.addProperty("identityStatus", 1)
        "验证成功"
    }
    // 确认无误 on the identity shown: the user is certified from now on.
    route("GET", "/api/v1/system/users/confirm/identity") { r ->
        r.user!!.addProperty("identityStatus", 1)
        "认证成功"
    }
    route("GET", "/api/v1/system/users/detail") { r -> userDetail(r.user!!) }
}

/** UserInfoDeatilEntity of a user, with the user's certificates. */
fun BackendServer.userDetail(u: JsonObject): JsonObject {
    val o = pick(
        u, "address", "allOrgName", "area", "birthDate", "city", "companyId", "companyName", "education", "email",
        "graduateSchool", "id", "idCard", "identityStatus", "jobNumber", "joinDate", "lastLoginTime", "orgId", "orgName",
        "phoneNumber", "postId", "postName", "postStatus", "province", "remark", "sex", "tel", "userAccount", "userName"
    )
    o.addProperty("createdTime", "2020-01-01 08:00:00")
    o.addProperty("createdUserId", 1)
    o.addProperty("deleted", 0)
    o.addProperty("updatedTime", "2020-01-01 08:00:00")
    o.addProperty("updatedUserId", 1)
    o.addProperty("userAccountId", u.long("id"))
    val certs = JsonArray()
    list("certificates").filter { it.long("userInfoId") == u.long("id") }.forEach { c ->
        val name = list("certificateNames").firstOrNull { it.long("id") == c.long("certificateNameId") }
        certs.add(obj("basicFileList" to c.get("certificateList"), "certificateId" to c.long("id"), "certificateName" to name?.str("certificateName")))
    }
    o.add("systemUserCertificateRespVoList", certs)
    return o
}
