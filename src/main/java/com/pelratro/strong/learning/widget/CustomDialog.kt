/*
 * Shows the dialog_custom layout and makes tv_negative dismiss the dialog; no other view gets a
 * listener here.
 */
package com.pelratro.strong.learning.widget

import android.content.Context
import com.pelratro.strong.learning.R

/**
 * 通用提示框：标题、内容、取消与确定按钮（dialog_custom）
 */
class CustomDialog(context: Context) : MyDialog(context) {

    init {
        setContentView(R.layout.dialog_custom)
        findViewById<android.view.View>(R.id.tv_negative).setOnClickListener { dismiss() }
    }
}
