/*
 * Wraps the default MMKV instance, which must be initialized before any call here. Plain values go
 * through saveData and the typed getData overloads, and objects are stored as Gson JSON strings.
 * Lists are stored as JSON bytes by ecodeList and read back by decodeList, which hands Gson a
 * ParameterizedTypeImpl so the elements come back as the requested class.
 */
package com.pelratro.strong.learning.utils

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object KVUtils {
    const val EnumsData = "EnumsData"
    const val PROPAGANDA_DATA = "propaganda_data"
    const val Search_History_Record = "Search_History_Record"
    const val Channel = "Channel"
    const val MID = "MID"

    fun remoKV(key: String?) {
        MMKV.defaultMMKV().removeValueForKey(key)
    }

    /**
     * Dispatches on the runtime type to the matching MMKV encode overload; only Int, String,
     * Double, Float, Long and Boolean are accepted, and any other type throws.
     */
    fun saveData(key: String?, value: Any) {
        MMKV.defaultMMKV().apply {
            when (value) {

                is Int -> {
                    this.encode(key, value)
                }

                is String -> {
                    this.encode(key, value)
                }

                is Double -> {
                    this.encode(key, value)
                }

                is Float -> {
                    this.encode(key, value)
                }

                is Long -> {
                    this.encode(key, value)
                }

                is Boolean -> {
                    this.encode(key, value)
                }

                else -> {
                    throw Exception("存储数据类型未知错误")
                }

            }
        }
    }

    fun getData(key: String, defaultValue: Int): Int {
        return MMKV.defaultMMKV().decodeInt(key, defaultValue)
    }

    fun getData(key: String, defaultValue: String): String {
        return MMKV.defaultMMKV().decodeString(key, defaultValue)
    }

    fun getData(key: String, defaultValue: Double): Double {
        return MMKV.defaultMMKV().decodeDouble(key, defaultValue)
    }

    fun getData(key: String, defaultValue: Float): Float {
        return MMKV.defaultMMKV().decodeFloat(key, defaultValue)
    }

    fun getData(key: String, defaultValue: Long): Long {
        return MMKV.defaultMMKV().decodeLong(key, defaultValue)
    }

    fun getData(key: String, defaultValue: Boolean): Boolean {
        return MMKV.defaultMMKV().decodeBool(key, defaultValue)
    }

    /**
     * 存储对象
     */
    fun saveJsonObject(key: String, any: Any) {
        val jsonString: String = Gson().toJson(any)
        saveData(key, jsonString)
    }

    /**
     * 获取对象
     */
    fun <T> getJsonObject(key: String, clazz: Class<T>): T? {
        val jsonString = getData(
            key,
            ""
        )
        // A missing key and a stored empty string both return null, because the default passed to
        // getData is also empty.
        return if ("" != jsonString) {
            Gson().fromJson(
                jsonString,
                clazz
            )
        } else null
    }

    /**
     * 获取对象
     */
    fun <T> getJsonObject(key: String, clazz: Type): T? {
        // Takes a Type for generic targets, such as a ParameterizedTypeImpl or a Gson TypeToken
        // type.
        val jsonString = getData(
            key,
            ""
        )
        return if ("" != jsonString) {
            Gson().fromJson(
                jsonString,
                clazz
            )
        } else null
    }
    // 自定义 ParameterizedType 实现类
    class ParameterizedTypeImpl(val clz: Class<*>) : ParameterizedType {
        /**
         * Together these three overrides describe List<clz> to Gson: raw type List, one type
         * argument clz and no owner; for example, ParameterizedTypeImpl(Foo::class.java) reads as
         * List<Foo>.
         */
        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(clz)
        }
        override fun getOwnerType(): Type? {
            return null
        }
        override fun getRawType(): Type {
            return List::class.java
        }
    }
    inline fun <reified T> ecodeList(key: String, listDat: ArrayList<T>): Boolean {
        val toJson = Gson().toJson(listDat)
        // Stored as UTF-8 bytes, not as an MMKV string, so it must be read with decodeList and not
        // getData; the return value is MMKV's success flag.
        return MMKV.defaultMMKV().encode(key, toJson.toByteArray())
    }

    inline fun <reified T> decodeList(key: String, clazz: Class<T>): List<T>? {
        val exists = MMKV.defaultMMKV().containsKey(key)
        // Returns null for an absent key, so callers can tell it apart from a stored empty list.
        if (!exists) return null
        val byteArray = MMKV.defaultMMKV().decodeBytes(key)
        val gson = Gson()
        val jsonString = String(byteArray)

        return gson.fromJson(jsonString, ParameterizedTypeImpl(clazz)) as List<T>
    }
    /**
     * Like toJson below, this is a member extension, so it can only be called where KVUtils is in
     * scope as a receiver, e.g. inside with(KVUtils).
     */
    inline fun <reified T> String.toBeanList(clazz: Class<*>): List<T> {
        return Gson().fromJson(this, ParameterizedTypeImpl(clazz)) as List<T>
    }
    fun Any.toJson(): String {
        return Gson().toJson(this)
    }

}
