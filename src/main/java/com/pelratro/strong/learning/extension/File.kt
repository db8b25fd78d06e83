/*
 * Helpers that work from a path string: installing an apk and deleting a single file.
 */
package com.pelratro.strong.learning.extension

import android.content.Context
import android.content.Intent
import com.pelratro.strong.learning.utils.FileUtils
import java.io.File

/**
 * 通过 FileProvider 把 apk 交给系统安装器
 */
fun installApk(context: Context, path: String) {
    val file = File(path)
    // A missing file returns without starting the installer.
    if (!file.exists()) return
    val intent = Intent(Intent.ACTION_VIEW)
    // Lets a non-Activity context start the installer.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Lets the installer read the content Uri.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.setDataAndType(FileUtils.getUriForFile(context, file), "application/vnd.android.package-archive")
    context.startActivity(intent)
}

/**
 * 删除文件，路径为空或文件不存在时不做处理
 */
fun deleteFile(path: String?) {
    if (path.isNullOrEmpty()) return
    val file = File(path)
    // Directories are left untouched.
    if (file.exists() && file.isFile) {
        file.delete()
    }
}
