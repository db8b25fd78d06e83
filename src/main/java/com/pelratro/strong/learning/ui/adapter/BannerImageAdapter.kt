/*
 * Binds each carousel's first cover image into the banner's image view. A relative path gets
 * ServiceCreator.ImageURL in front of it.
 */
package com.pelratro.strong.learning.ui.adapter

import com.pelratro.strong.learning.network.ServiceCreator
import com.pelratro.strong.learning.ui.entity.Carousel
import com.youth.banner.holder.BannerImageHolder
import unnamed.defaultLoad

/**
 * Home banner pages: each carousel shows its first cover picture.
 */
class BannerImageAdapter(datas: List<Carousel>) :
    com.youth.banner.adapter.BannerImageAdapter<Carousel>(datas) {

    override fun onBindView(holder: BannerImageHolder, data: Carousel, position: Int, size: Int) {
        val cover = data.coverUrls?.firstOrNull() ?: ""
        // A cover starting with "http" is loaded as it is. "a/b.png" becomes ImageURL + "a/b.png".
        // A carousel without covers loads ImageURL alone.
        holder.imageView.defaultLoad(if (cover.startsWith("http")) cover else ServiceCreator.ImageURL + cover)
    }
}
