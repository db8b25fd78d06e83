package com.pelratro.strong.learning.common

interface CoursewartType {
    companion object {
        /*
      * 学习进度状态
      * */
        const val Did_Not_Learn = 0//0-没学
        const val Has_been_learning = 1//1-学过
        /*
        * 课程类型转换
        * */
        const val Video = 1//视频
        const val Word = 3//文档
        const val Text = 2//图文
    }
}
