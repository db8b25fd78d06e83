/*
 * Carries one page of RecordArchivesTrain results together with its paging counters.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * Every property is a var, so it can be reassigned after construction.
 */
data class ArchivesTrain(

    /**当前页 */
    var current: Int,
    var hitCount: Boolean,
    /** 总页数 */
    var pages: Int,
    /**
     * 查询数据列表
     */
    var records: List<RecordArchivesTrain>,
    var searchCount: Boolean,
    /** 每页显示条数 */
    var size: Int,
    /** 总数 */
    var total: Int

)
