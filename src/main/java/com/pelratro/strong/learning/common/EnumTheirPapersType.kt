/*
 * Submission kinds for a paper: names paired with codes 0 normal, 1 overtime, 2 violation; the
 * codes are mutable vars.
 */
package com.pelratro.strong.learning.common

interface EnumTheirPapersType {
    companion object{

        const val UserSubmissionName = "正常交卷"
        const val OvertimeSubmissionName = "超时交卷"
        const val ViolationSubmissionName = "违规交卷"
        var UserSubmissioncode = 0
        var OvertimeSubmissioncode = 1
        var ViolationSubmissionCode = 2

    }
}
