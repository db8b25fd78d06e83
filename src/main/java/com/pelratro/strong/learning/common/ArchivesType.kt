/*
 * Defines the security archive type code and its two display names.
 */
package com.pelratro.strong.learning.common

interface ArchivesType {
    companion object {
        const val SECURITY = 0//安全档案
        const val SECURITY_NAME = "安全档案"
        const val NO_SECURITY_NAME = "非安全档案"
    }
}
