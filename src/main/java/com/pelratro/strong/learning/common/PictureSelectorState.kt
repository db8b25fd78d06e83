/*
 * One compression quality setting, 80, for picture selection.
 */
package com.pelratro.strong.learning.common

interface PictureSelectorState {
    companion object{

        const val  CompressQuality = 80
    }
}
