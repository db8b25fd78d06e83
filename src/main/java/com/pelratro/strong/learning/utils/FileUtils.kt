/*
 * Stateless file helpers with five jobs: making a shareable Uri for a file, building a multipart
 * upload body, converting files to and from Base64, giving a "pdf" directory under app storage,
 * and formatting byte counts as text. The size formatters divide by the binary unit constants
 * declared at the top. I/O failures are mostly caught and printed, and the caller gets a fallback
 * value: null, "", false, or "0M".
 */
package com.pelratro.strong.learning.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.DecimalFormat

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 文件工具类
 */
object FileUtils {

    /**
     * These are binary units: 1024³, 1024² and 1024 bytes.
     */
    val GB = 1073741824
    val MB = 1048576
    val KB = 1024
    fun getUriForFile(context: Context?, file: File?): Uri {
        if (context == null || file == null) {
            // A null context or file throws here, before any Uri is built.
            throw NullPointerException()
        }
        val uri: Uri
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority string has to match a FileProvider declared by the app, or
            // getUriForFile throws.
            uri =
                FileProvider.getUriForFile(context.applicationContext,"com.pelratro.strong.learning.provider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    /**
     * 保存Bitmap
     */
    private fun saveCroppedImage(bmp: Bitmap) {
        // mkdir creates only this last folder and ignores failure.
        val file = File("/sdcard/myFolder") // 创建myFolder目录
        if (!file.exists())
            file.mkdir()
        var fileName = "/sdcard/temp.jpg"
        fileName = fileName.trim { it <= ' ' } // 去除前后空格

        val newFile = File(fileName)
        val filePath = newFile.name

        val filePosition = filePath.lastIndexOf(".")
        // For example, "temp.jpg" is split at its last dot into "temp" and ".jpg", which gives
        // "temp_cropped.jpg".
        val fileCropped = "${filePath.substring(0, filePosition)}_cropped${filePath.substring(filePath.lastIndexOf("."))}"
        fileName = "/sdcard/myFolder/$fileCropped" // 保存到/sdcard/myFolder/文件夹下面
        val croppedFile = File(fileName)

        try {
            croppedFile.createNewFile()
            val fileOutputStream = FileOutputStream(croppedFile)

            // The image is written as JPEG at quality 50. An IOException is printed and not
            // thrown.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream)

            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    // 创建请求参数
    fun createRequestBody(filePath: String,savePath: String = "files",fileType:String = "image/*"): RequestBody? {

        val file = File(filePath)
        // A missing path or a directory returns null, so callers must handle a null body.
        if (!file.exists() || !file.isFile) {
            return null
        }

        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        // 添加参数
        requestBodyBuilder.addFormDataPart("savePath", savePath)
        // 添加文件
        val fileBody = file.asRequestBody(fileType.toMediaType())
        // The form carries two parts: "savePath", and "file" under the file's own name.
        // toMediaType throws if fileType is not a valid media type.
        requestBodyBuilder.addFormDataPart("file", file.name, fileBody)
        return requestBodyBuilder.build()
    }

    /**
     * 将给定路径的图片转为Base64编码的字符串
     */
    fun imageToBase64(path: String): String {
        if (TextUtils.isEmpty(path)) {
            // An empty path returns "" at once; any read error later also ends in "".
            return ""
        }
        var inputStream: InputStream? = null
        var data: ByteArray? = null
        var result: String? = null
        try {
            // The whole file is read into a buffer sized by available(). Base64.DEFAULT wraps the
            // output with line breaks.
            inputStream = FileInputStream(path)
            // 创建一个字节数组
            data = ByteArray(inputStream.available())
            // 将文件字节码存入数组中
            inputStream.read(data)
            // 对字节数组Base64编码
            result = Base64.encodeToString(data, Base64.DEFAULT)
            // 返回Base64编码过的字节数组字符串
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return ""
    }

    /**
     * base64转文件
     * @param base64Str
     */
    fun base64ToFile(base64Str: String, path: String): Boolean {
        // Invalid Base64 throws from decode, which sits outside the try, so it reaches the caller.
        // The file at path is overwritten.
        val data = Base64.decode(base64Str, Base64.NO_WRAP)
        var os: OutputStream? = null
        try {
            os = FileOutputStream(path)
            os.write(data)
            os.flush()
            os.close()
            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Returns false only when opening or writing the file fails.
        return false
    }

    /**
     * 获取文件目录
     */
    fun getRootPath(context: Context): String {
        val filePath: String
        // On Android Q and later the directory sits under the app-specific external files dir; on
        // earlier versions it sits under the external cache dir. In both cases "/pdf" is appended.
        filePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${context.getExternalFilesDir(null)?.absolutePath}/pdf"
        } else {
            "${context.externalCacheDir?.absolutePath}/pdf"
        }
        mkdirIfAbsent(filePath)
        return filePath
    }

    /*路径不存在时创建目录*/
    fun mkdirIfAbsent(path: String) {
        val file = File(path)
        if (!file.exists()) {
            // Only the last path segment is created, so the parent must already exist; the result
            // is ignored.
            file.mkdir()
        }
    }


    fun bytes2M(bytes: Float): String {
        // "0.#" keeps at most one decimal. For example, 1572864 bytes becomes "1.5M" here and
        // "1.5MB" in bytes2MB.
        val df = DecimalFormat("0.#")
        var fileSize = "0M"
        try{
            fileSize = "${df.format(bytes / MB)}M"
        }catch (e:Exception){

        }
        return fileSize
    }

    fun bytes2MB(bytes: Float): String {
        val df = DecimalFormat("0.#")
        var fileSize = "0M"
        try{
            fileSize = "${df.format(bytes / MB)}MB"
        }catch (e:Exception){

        }
        return fileSize
    }


    /**
     * 格式化文件大小，[bytes] 单位：字节
     */
    fun bytes2kb(bytes: Float): String? {
        val df = DecimalFormat("0.#")
        var fileSize = "0M"
        try {
            // Picks the largest unit whose quotient is at least 1. For example, 1536 becomes
            // "1.5KB". A value of 500 becomes "500.0B", because the Float is printed as is, and
            // negative sizes also fall to B.
            fileSize = when {
                bytes / GB >= 1 -> {
                    "${df.format(bytes / GB)}G"
                }
                bytes / MB >= 1 -> {
                    "${df.format(bytes / MB)}MB"
                }
                bytes / KB >= 1 -> {
                    "${df.format(bytes / KB)}KB"
                }
                else -> {
                    "${bytes}B"
                }
            }
        } catch (e: Exception) {

        }
        return fileSize
    }
}
