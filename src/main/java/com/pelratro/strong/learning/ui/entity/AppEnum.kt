/*
 * Holds one set of enumeration tables, each field a list of entries under one category, with entry
 * keys typed as either Int or String. The property names keep their capital first letter, as the
 * field names in the source data might.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * All 24 properties are var and have no default, so each list must be passed at construction. The
 * generated equals, hashCode and copy cover every list.
 */
data class AppEnum(
var EnumAllowFileType: List<EnumAllowFileType>,
var EnumAnnouncementStatus: List<EnumKeyIntValueString>,
var EnumBool: List<EnumKeyIntValueString>,
var EnumCommentStatus: List<EnumKeyIntValueString>,
var EnumExceptionCode: List<EnumKeyStringValueString>,
var EnumFileSourceType: List<EnumKeyStringValueString>,
var EnumLableStyle: List<EnumKeyStringValueString>,
var EnumLineStatus: List<EnumKeyIntValueString>,
var EnumNewsStyle: List<EnumKeyIntValueString>,
var EnumNewsType: List<EnumKeyIntValueString>,
var EnumPlatform: List<EnumKeyIntValueString>,
var EnumStatus: List<EnumKeyIntValueString>,
var EnumUserBehavior: List<EnumKeyIntValueString>,
var EnumUserCollectType: List<EnumKeyIntValueString>,
var EnumUserLikeType: List<EnumKeyIntValueString>,
var EnumViewStatus: List<EnumKeyIntValueString>,
var EnumViewType: List<EnumKeyIntValueString>,
var EnumSignInExam:List<EnumKeyIntValueString>,
var EnumSignInStatusExam:List<EnumKeyIntValueString>,
var EnumPatternExam:List<EnumKeyIntValueString>,
var EnumUserBehaviorType:List<EnumKeyStringValueString>,
var EnumTrainFlowType:List<EnumKeyIntValueString>,
var EnumBizMsgType:List<EnumKeyStringValueString>,
var EnumQuestionType:List<EnumKeyIntValueString>
)
