/*
 * Gives app-wide helpers that read package info, resources, screen size and device fields through
 * MyApplication.mContext, so that context must be set before any call. It also derives two device
 * identifiers. getDeviceSerial picks ANDROID_ID or a random UUID, caches it in deviceSerial, and
 * keeps the UUID in KVUtils under "uuid". getMid turns the JPush registration ID, or that serial
 * when the ID is empty, into a digit string of at most 18 characters and keeps it under
 * KVUtils.MID, so later calls return the stored value even after a restart.
 */
package com.pelratro.strong.learning.utils

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface

import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.common.EnumViewType

import java.util.Locale
import java.util.UUID

object GlobalUtil {
    /**
     * In-memory cache for getDeviceSerial; it is null until the first call fills it, and that
     * value is then returned for the life of the process.
     */
    private var deviceSerial: String? = null

    private var TAG = "GlobalUtil"

    // 获取应用包名
    fun getAppPackage(): String {
        return MyApplication.mContext.packageName
    }

    // 获取应用Label 就是应用名称
    fun getAppName(): String {
        return MyApplication.mContext.resources
                .getString(MyApplication.mContext.applicationInfo.labelRes)
    }

    // 获取应用版本号
    fun getAppVersionName(): String {
        return MyApplication.mContext.packageManager
                .getPackageInfo(getAppPackage(), 0).versionName
    }

    // 获取应版本code
    fun getAppVersionCode(): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the 64-bit longVersionCode is read; older releases only have the int
            // versionCode, which is widened to Long below.
            MyApplication.mContext.packageManager
                    .getPackageInfo(getAppPackage(), 0).longVersionCode
        } else {
            MyApplication.mContext.packageManager
                    .getPackageInfo(getAppPackage(), 0).versionCode.toLong()
        }

    fun getDeviceModel(): String {
        var model = Build.MODEL
        if (TextUtils.isEmpty(model)) {
            model = "unknown"
        }
        return model!!
    }

    // BRAND
    fun getDeviceBrand(): String {
        var brand = Build.BRAND
        if (TextUtils.isEmpty(brand)) {
            brand = "unknown"
        }
        // Lowercased with the default locale, so "Samsung" comes back as "samsung"; an empty or
        // null brand gives "unknown".
        return brand!!.lowercase(Locale.getDefault())
    }

    @SuppressLint("HardwareIds")
    fun getDeviceSerial(): String {
        if (deviceSerial == null) {
            val googlePlay = "google"
            val samsung = "samsung"

            val channel = getApplicationMetaData("APP_CHANNEL")

            if (googlePlay != channel || samsung != channel) {

                var serial: String? = null

                try {
                    // ANDROID_ID is kept only when it is non-empty and shorter than 255
                    // characters; a lookup failure is logged and control falls through to the
                    // stored UUID.
                    serial = Settings.Secure.getString(
                            MyApplication.mContext.contentResolver,
                            Settings.Secure.ANDROID_ID
                    )
                } catch (e: Exception) {
                    logEE("get android_id with error:" + e)
                }

                if (!TextUtils.isEmpty(serial)) {
                    if (serial!!.length < 255) {
                        deviceSerial = serial
                        return deviceSerial!!
                    }
                }
            }


            // A UUID saved by an earlier run keeps the identifier stable across restarts when
            // ANDROID_ID is not used.
            val uuid = KVUtils.getData("uuid", "")

            if (!TextUtils.isEmpty(uuid)) {
                deviceSerial = uuid
                return deviceSerial!!
            }


            // As a last resort, a new random UUID is made with dashes removed and letters
            // upper-cased, giving 32 hex characters, and it is saved under "uuid" for the next
            // run.
            deviceSerial = UUID.randomUUID().toString().replace("-", "").uppercase(Locale.getDefault())

            KVUtils.saveData("uuid", deviceSerial!!)

            return deviceSerial as String
        }
        return deviceSerial as String
    }


    fun getString(resId: Int): String {
        return MyApplication.mContext.resources.getString(resId)
    }

    fun getDimension(resId: Int): Int {
        return MyApplication.mContext.resources.getDimensionPixelOffset(resId)
    }

    fun getResourceId(name: String, type: String): Int {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return MyApplication.mContext.resources.getIdentifier(name, type, getAppPackage())
    }

    fun getApplicationMetaData(key: String): String {
        var ai: ApplicationInfo? = null
        try {
            ai = MyApplication.mContext.packageManager.getApplicationInfo(
                    getAppPackage(),
                    PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            logEE("get android_id with error:" + e.message)
        }
        return if (ai == null) {
            ""
        } else ai.metaData.getString(key)
    }

    fun isInstalled(packageName: String): Boolean {
        var info: PackageInfo? = null
        try {
            // A package the package manager cannot find throws NameNotFoundException; that
            // exception is swallowed and leaves info null, so the result is false.
            info = MyApplication.mContext.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return null != info
    }

    fun getAppIcon(): Drawable {
        val pm = MyApplication.mContext.packageManager
        val info = pm.getApplicationInfo(getAppPackage(), 0)
        return pm.getApplicationIcon(info)
    }


    fun isQQInstalled(): Boolean {
        return isInstalled("com.tencent.mobileqq")
    }

    fun isWechatInstalled(): Boolean {
        return isInstalled("com.tencent.mm")
    }

    fun isWeiboInstalled(): Boolean {
        return isInstalled("com.sina.weibo")
    }

    fun getScreenHeight(): Int {
        val dm = MyApplication.mContext.resources.displayMetrics
        return dm.heightPixels
    }

    fun getScreenWidth(): Int {
        val dm = MyApplication.mContext.resources.displayMetrics
        return dm.widthPixels
    }

    fun getVersionCode(): Long {
        return 0
    }

    fun getVersionName(): String {
        return "1.0.0"
    }

    fun getMid(): String {
        var result = ""
        // A stored non-empty value wins; an empty stored string counts as absent, so an empty
        // result is computed again on the next call.
        val mid: String = KVUtils.getData(KVUtils.MID, "")
        try {
            if (mid.isNotEmpty()) return mid
            val id = JPushInterface.getRegistrationID(MyApplication.mContext)

            var source: String = if (id == null || id.isEmpty()) {
                getDeviceSerial()
            } else {
                id
            }

            // Digits are copied unchanged and every other character becomes its decimal char code,
            // e.g. "a1B" gives "97" + "1" + "66" = "97166"; the UUID letters A–F each become two
            // digits (65–70).
            for (c in source.toCharArray()) {
                result += if (Character.isDigit(c)) {
                    "$c"
                } else {
                    c.code.toString()
                }
            }
            // Longer results are cut to their first 18 characters before saving; shorter ones are
            // saved whole.
            if (result.length > 18) {
                result = result.substring(0, 18)
                KVUtils.saveData(KVUtils.MID, result)
                return result
            }
            KVUtils.saveData(KVUtils.MID, result)
            return result
        } catch (e: Exception) {
            loggerE("获取设备id失败${e.message}")
            return ""
        }

    }

    fun isKnownViewType(viewType: Int): Boolean {
        // True only for the five EnumViewType constants listed; any other int gives false.
        return (viewType == EnumViewType.INotice) ||
                (viewType == EnumViewType.ISpecial) ||
                (viewType == EnumViewType.IBanner) ||
                (viewType == EnumViewType.IArticle) ||
                (viewType == EnumViewType.IEntrance)
    }
}
