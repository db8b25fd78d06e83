package com.pelratro.strong.learning.ui.entity

/**
 * 轮播图列表
 */
data class Carousel(
    var id: Long,// 主键id
    var newsId:Long,//资讯ID
    var coverUrls:MutableList<String>?,//封面地址
    var title: String,//标题
    var newsUrl: String//⻚⾯地址
)
