package com.pelratro.strong.learning.ui.activity.myInfo.certificate

/**
 * 编辑证书成功
 */
class EditCertificateSuccess
