/*
 * Holds one sort rule: a column name and whether ordering is ascending.
 */
package com.pelratro.strong.learning.ui.entity

data class Order(
    var asc: Boolean,
    var column: String
)
