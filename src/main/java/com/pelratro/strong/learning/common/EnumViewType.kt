/*
 * Home view block types: Chinese labels paired with codes 1 to 5 for notice, special, banner,
 * article list and quick entrance.
 */
package com.pelratro.strong.learning.common

interface EnumViewType {
    companion object{

        const val Notice = "公告"
        const val Special = "专题1"
        const val Banner = "轮播"
        const val Article = "文章列表"
        const val Entrance = "快捷入口"

        var INotice = 1
        var ISpecial = 2
        var IBanner = 3
        var IArticle = 4
        var IEntrance = 5

    }
}
