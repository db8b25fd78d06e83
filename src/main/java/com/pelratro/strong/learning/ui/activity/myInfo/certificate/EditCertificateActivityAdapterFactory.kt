/*
 * Private singleton function object that builds a new PostFileAdapter on every invoke.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import com.pelratro.strong.learning.ui.adapter.PostFileAdapter

/**
 * 新建适配器
 */
private object EditCertificateActivityAdapterFactory : () -> PostFileAdapter {
    override fun invoke() = PostFileAdapter()
}
