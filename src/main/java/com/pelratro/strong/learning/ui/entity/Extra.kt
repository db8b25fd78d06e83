package com.pelratro.strong.learning.ui.entity

/**
 * No members and not a data class, so instances compare by identity.
 */
class Extra
