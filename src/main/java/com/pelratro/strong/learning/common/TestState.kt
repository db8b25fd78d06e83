/*
 * Test result codes: 1 qualified, 2 unqualified.
 */
package com.pelratro.strong.learning.common

interface TestState {

    companion object {

        const val Qualified = 1
        const val UnQualified = 2

    }
}
