package com.pelratro.strong.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.SexType
import com.pelratro.strong.learning.ui.entity.EmployeeRespVo

/**
 * 员工基本信息：姓名、性别、单位、岗位、电话
 */
class UserDetailsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_user_details, this)
    }

    fun setUserDetail(data: EmployeeRespVo) {
        findViewById<TextView>(R.id.tv_user_details_name).text = data.userName
        findViewById<TextView>(R.id.tv_user_details_sex).text = if (data.sex == SexType.MAN) "男" else "女"
        findViewById<TextView>(R.id.tv_user_details_org).text = "单位：${data.allOrgName}"
        findViewById<TextView>(R.id.tv_user_details_post).text = "岗位：${data.postName}"
        findViewById<TextView>(R.id.tv_user_details_phone).text = "电话：${data.phoneNumber}"
    }
}
