/*
 * Training class codes: 1 course, 2 special topic, 3 other.
 */
package com.pelratro.strong.learning.common

interface TrainingClassType {
    companion object{

        const val Course = 1    //课程培训
        const val Special = 2   //专题培训
        const val Other    = 3   //其他培训

    }
}
