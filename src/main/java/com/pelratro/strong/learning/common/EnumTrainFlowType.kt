/*
 * Training flow steps, each Chinese display name paired with a code from 1 to 7 in list order:
 * sign in, sign out, comment, complete, evaluation, upload materials, score review.
 */
package com.pelratro.strong.learning.common

interface EnumTrainFlowType {
    companion object{

        const val sigInName = "签到"
        const val sigOutName = "签出"
        const val commentName = "评论"
        const val completeName = "完成"
        const val evaluationName = "测评"
        const val upLoadFileName = "上传培训资料"
        const val reviewName = "培训成绩评审"

        var siginCode = 1
        var sigOutCode = 2
        var commentCode = 3
        var completeCode = 4
        var evaluationCode = 5
        var upLoadFileCode = 6
        var reviewCode = 7

    }
}
