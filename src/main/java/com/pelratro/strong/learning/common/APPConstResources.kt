/*
 * Holds two shared mutable lists of Chinese labels: feature titles and education levels.
 */
package com.pelratro.strong.learning.common

interface APPConstResources{
     companion object {
          val listTitle  = mutableListOf("积分","错题库","学习记录","一人一档","证书","我的评论","帮助中心","我的下载","我要投稿")
          val listEducation = mutableListOf("小学","初中","中专","高中","专科","本科","研究生","硕士","博士")
     }
}
