/*
 * Builds a loading dialog: Builder methods record a message, whether to show it and two cancel
 * flags, each returning the builder for chaining. create() then inflates dialog_loading_layout,
 * applies these values and returns a LoadingDialog styled with loadingDialogStyle. By default the
 * message is shown and the dialog cannot be cancelled by back press or outside touch.
 */
package com.pelratro.strong.learning.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.pelratro.strong.learning.R

/**
 *  描述：加载动画
 */
class LoadingDialog : Dialog {

    /**
     * JvmOverloads also generates a Context-only constructor; a theme id of 0 lets Dialog use the
     * context's default dialog theme.
     */
    @JvmOverloads constructor(context: Context, themeResId: Int = 0) :  super(context, themeResId)


    /**
     * 构建器
     */
    class Builder(private val context: Context) {

        // A null message leaves the tip text empty when it is shown.
        private var message: String? = null

        private var isShowMessage = true

        private var isCancelable = false

        private var isCancelOutside = false

        /**
         * 设置消息
         *
         * @param message 消息
         * @return 建造者
         */
        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        /**
         * 设置是否显示消息
         *
         * @param isShowMessage 是否显示消息
         * @return 建造者
         */
        fun setShowMessage(isShowMessage: Boolean): Builder {
            this.isShowMessage = isShowMessage
            return this
        }

        /**
         * 设置是否可以取消
         *
         * @param isCancelable 是否可以取消
         * @return 建造者
         */
        fun setCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        /**
         * 设置点击外部是否可以取消
         *
         * @param isCancelOutside 点击外部是否可以取消
         * @return 建造者
         */
        fun setCancelOutside(isCancelOutside: Boolean): Builder {
            this.isCancelOutside = isCancelOutside
            return this
        }

        /**
         * 创建
         *
         * @return dialog
         */
        fun create(): LoadingDialog {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null)
            val loadingDialog = LoadingDialog(context, R.style.loadingDialogStyle)
            val tipTextView = view.findViewById<View>(R.id.tipTextView) as TextView
            if (isShowMessage) {
                tipTextView.text = message
            } else {
                // GONE hides the tip text and removes its space from the layout.
                tipTextView.visibility = View.GONE
            }
            loadingDialog.setContentView(view)
            // Flags are copied at create time, so later builder calls do not change an already
            // created dialog.
            loadingDialog.setCancelable(isCancelable)
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside)
            return loadingDialog
        }
    }
}
