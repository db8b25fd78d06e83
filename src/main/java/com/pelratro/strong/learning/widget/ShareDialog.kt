/*
 * Shows a bottom sheet of four share entries built from dialog_bottom_share and handles each tap.
 * The two WeChat rows decode the logo bitmap and call WxShareUtils.shareWeb with the stored url,
 * title and content; they differ only in the third argument, 0 or 1. The QQ and DD rows only show
 * a toast. The constructor stores the three strings in the arguments bundle and the getters read
 * them back, so the listeners set up in initView pick up the current values at click time.
 */
package com.pelratro.strong.learning.widget

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.utils.ToastUtils
import com.pelratro.strong.learning.utils.WxShareUtils

/**
 * Bottom sheet with share targets; url, title and content are passed unchanged to WxShareUtils by
 * both WeChat entries. They are kept in the arguments, so a sheet restored after rotation shares
 * the same page.
 */
class ShareDialog() : BottomSheetDialogFragment() {

    /**
     * Callers use this secondary constructor. When the platform recreates the fragment it calls
     * the no-argument one, and the arguments bundle is restored from saved state.
     */
    constructor(url: String, title: String, content: String) : this() {
        arguments = Bundle().apply {
            putString("url", url)
            putString("title", title)
            putString("content", content)
        }
    }

    /**
     * Each getter calls requireArguments(), which throws if no arguments were ever set, for
     * example on a sheet built with the no-argument constructor alone. A missing key yields an
     * empty string.
     */
    val url get() = requireArguments().getString("url", "")
    val title get() = requireArguments().getString("title", "")
    val content get() = requireArguments().getString("content", "")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_bottom_share, container, false)
        // Listeners are attached before the view is returned, so every row responds as soon as the
        // sheet is shown.
        initView(view)
        return view
    }

    private fun initView(view: View) {
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val lyWx = view.findViewById<LinearLayout>(R.id.ly_wx)
        val lyWxTimeLine = view.findViewById<LinearLayout>(R.id.ly_wx_timeline)
        val lyQQ = view.findViewById<LinearLayout>(R.id.ly_qq)
        val lyDD = view.findViewById<LinearLayout>(R.id.ly_dd)

        tvCancel.setOnClickListener {
            dismiss()
        }

        lyWx.setOnClickListener {
            // If the fragment is detached, context is null and nothing is shared, but the dismiss
            // below still runs.
            context?.also {
                val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.logo_icon)
                WxShareUtils.shareWeb(
                    it,
                    "YOUR_WX_APP_ID",
                    0,
                    url,
                    title,
                    content,
                    bitmap
                )
            }
            dismiss()
        }

        lyWxTimeLine.setOnClickListener {
            context?.also {
                val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.logo_icon)
                WxShareUtils.shareWeb(
                    it,
                    "YOUR_WX_APP_ID",
                    1,
                    url,
                    title,
                    content,
                    bitmap
                )
                // Here dismiss sits inside the context block, so with a null context this sheet
                // stays open.
                dismiss()
            }
        }

        // The QQ and DD rows neither share nor dismiss; each only shows the function_developing
        // string as a toast.
        lyQQ.setOnClickListener {
            val message = getString(R.string.function_developing)
            ToastUtils.show(message)
        }
        lyDD.setOnClickListener {
            val message = getString(R.string.function_developing)
            ToastUtils.show(message)
        }
    }
}
