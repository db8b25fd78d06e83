/*
 * Carries one employee's profile as mutable fields; the certificate and class-hour lists, graduate
 * school and registered address are the only fields that may be null.
 */
package com.pelratro.strong.learning.ui.entity

import java.io.Serializable

/**
 * Serializing an instance with a non-null list also requires that list's elements to be
 * serializable.
 */
data class EmployeeRespVo(
    var address: String,
    var allOrgName: String,
    var area: String,
    var city: String,
    var education: Int, //0
    var employeeCertificateVoList: List<EmployeeCertificateVo>?,
    var graduateSchool: String?,
    var joinDate: String,
    var phoneNumber: String,
    var postName: String,
    var province: String,
    var registeredAddress: String?,
    var remark: String, //备注
    var sex: Int, //0
    var tel: String,
    var trainClassHourDetails: List<TrainClassHourDetail>?,
    var userName: String
) :
    Serializable
