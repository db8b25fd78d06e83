/*
 * Pairs an IPage value with an integer sum in one data class.
 */
package com.pelratro.strong.learning.ui.entity

data class TrainingTestList(var iPage: IPage, var sum: Int)
