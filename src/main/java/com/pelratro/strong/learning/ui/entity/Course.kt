/*
 * Mutable course record where only type takes part in equals, hashCode and copy, because the other
 * fields are declared in the body.
 */
package com.pelratro.strong.learning.ui.entity

data class Course(var type: Int){

    companion object {
        const val DEFAULT_STATE = 10
    }

    var url = ""
    var filePath = ""
    var taskId : Long = 0L
    var state : Int = DEFAULT_STATE
    var percent : Int = 0
}
