/*
 * Holds one feedback submission: a numeric type, scenario text, a remark and attached files.
 */
package com.pelratro.strong.learning.ui.entity

data class Feedback(
    var type: Int,
    var businessScenario: String,
    var remark: String,
    var basicFileList: MutableList<BasicFileList>
)
