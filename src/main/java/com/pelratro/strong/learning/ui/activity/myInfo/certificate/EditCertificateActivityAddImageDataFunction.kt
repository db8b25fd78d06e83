/*
 * Private function object that returns a new PostFileData typed EditCertificateActivity.ADD_BUTTON
 * on each invoke.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import com.pelratro.strong.learning.ui.entity.PostFileData

/**
 * 获取加号的数据
 */
private object EditCertificateActivityAddImageDataFunction : () -> PostFileData {

    override fun invoke(): PostFileData {
        return PostFileData(EditCertificateActivity.ADD_BUTTON,"")
    }
}
