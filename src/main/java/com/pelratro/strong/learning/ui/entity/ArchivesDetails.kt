/*
 * Groups an EmployeeRespVo with a list of TrainInfo entries.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * The training list may be null, but the employee may not.
 */
data class ArchivesDetails(
    var employeeRespVo : EmployeeRespVo,
    var trainInfo : List<TrainInfo>?
)
