/*
 * Pairs a user's avatar string with their user name.
 */
package com.pelratro.strong.learning.ui.entity

data class UserInfo(
    var avatar: String,
    var userName: String
)
