/*
 * Sex codes: MAN is 0 and woman is 1.
 */
package com.pelratro.strong.learning.common

interface SexType {
    companion object{

        const val MAN = 0
        const val woman = 1
    }
}
