/*
 * Loads images for the picture selector through Glide, and createGlideEngine shares one lazily
 * created instance. Full images load at their own size, while folder covers and grid cells are
 * decoded at 180 and 200 pixels and centre cropped; folder covers load as bitmaps.
 */
package com.pelratro.strong.learning.widget

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * 图片选择器的Glide加载引擎
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    /**
     * 预览图片
     */
    fun loadingImage(activity: Activity, position: Int, medias: List<LocalMedia>) {
        // Opens the picture selector's external preview at position over medias, with this engine
        // set so that preview images also load through Glide.
        PictureSelector.create(activity)
            .setPictureStyle(PictureParameterStyle())
            .isNotPreviewDownload(true)
            .imageEngine(this)
            .openExternalPreview(position, medias)
    }

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first calls still produce one
         * instance.
         */
        private val instance: GlideEngine by lazy { GlideEngine() }

        fun createGlideEngine(): GlideEngine = instance
    }
}
