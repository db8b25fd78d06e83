/*
 * Carries a single mutable check flag, false unless set at construction.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class CtExaminationEntity(
        var isCheck: Boolean = false,
)
