/*
 * Holds an integer newsType and a non-null title, with data-class equality and copy.
 */
package com.pelratro.strong.learning.ui.entity

data class News(var newsType: Int, var title: String)
