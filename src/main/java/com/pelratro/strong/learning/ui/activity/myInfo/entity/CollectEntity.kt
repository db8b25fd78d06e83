/*
 * One page of collect records plus paging fields: current page, page count, size and total.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class CollectEntity(
        val current: Int,
        val hitCount: Boolean,
        val orders: List<Any>,
        val pages: Int,
        val records: List<Record>,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
)
