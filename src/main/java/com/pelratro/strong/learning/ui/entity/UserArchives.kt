package com.pelratro.strong.learning.ui.entity

/**
 * 学时档案
 */
data class UserArchives(
    var current: Int,
    var hitCount: Boolean,
    var pages: Int,
    var records: List<UserArchivesRecord>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
