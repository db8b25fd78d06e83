/*
 * Holds one pager page of the repository: a type, its classification entries and a news list that
 * is filled in afterwards.
 */
package com.pelratro.strong.learning.ui.fragment.repository

import com.pelratro.strong.learning.ui.entity.ClassificationEntity
import com.pelratro.strong.learning.ui.entity.NewsData

data class ClassifiList(
    val type: Int,
    val entity: List<ClassificationEntity>?
){
    var news: MutableList<NewsData> = ArrayList()

    companion object{
        const val NewContnent : Int =3
    }
}
