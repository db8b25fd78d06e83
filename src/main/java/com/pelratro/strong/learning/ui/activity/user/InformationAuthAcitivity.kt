/*
 * Shows the user's identity details. When opened from the ID upload step, it also lets the user
 * confirm those details or file a complaint about wrong data. initData reads the launch extras,
 * sets up the title and click handlers, then asks the view model for the user detail. initObserve
 * turns the three view-model results into UI changes: filling the labels, closing the screen after
 * confirmation, and closing the complaint sheet after it is sent. Every close goes through the
 * overridden finish, which may first reopen the main screen.
 */
package com.pelratro.strong.learning.ui.activity.user

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Observer

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.APPConstResources
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.myInfo.entity.SystemUserCertificateRespVo
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.utils.loggerE
import kotlinx.android.synthetic.main.activity_information_auth.*
import kotlinx.android.synthetic.main.dialog_complain.*

class InformationAuthAcitivity : BaseActivity<UserPublicModel>() {

    // Read from the launch extra; when true, the confirm button and the wrong-info link are made
    // visible after the extras are read.
    var fromUploadID: Boolean = false

    // Created anew on each tap of the wrong-info link; the complaint result observer dismisses
    // whichever sheet was created last.
    lateinit var complainDialog: BottomSheetDialog

    // When true, finish starts MainActivity before closing, both for the back arrow and for a
    // confirmed identity.
    var needBackMain: Boolean = false
    private val layoutRes: Int = R.layout.activity_information_auth
    override fun getLayoutRes(): Int = layoutRes

    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    override fun initViewModel(): Class<UserPublicModel> = UserPublicModel::class.java

    override fun initData() {
        // Both extras default to false when absent, so neither the confirm button nor the
        // wrong-info link is shown unless the caller asks for them.
        try {
            fromUploadID = intent.getBooleanExtra("fromUploadID", false)
            needBackMain = intent.getBooleanExtra("needBackMain", false)
        } catch (e: Exception) {
            loggerE("获取intent数据错误${e.message}")
        }

        base_title_white_layout?.visibility = View.VISIBLE
        title_content_def.text = "信息认证"

        if (fromUploadID) {
            bt_affirm.visibility = View.VISIBLE
            tv_info_mistake.visibility = View.VISIBLE
        }
        initListener()
        // Sent after the listeners are set; the result comes back through userInfoDeatilLiveData,
        // which initObserve uses to fill the labels.
        viewModel.queryUserDetail()
    }

    private fun initListener() {
        title_back.setOnClickListener {
            finish()
        }
        tv_info_mistake.setOnClickListener {
            showComplainDialog()
        }

        bt_affirm.setOnClickListener {
            // The loading indicator is shown first; the confirmIdentityData observer then closes
            // the screen through finish.
            showLoading()
            viewModel.confirmId()
        }
    }

    private fun showComplainDialog() {
        complainDialog = BottomSheetDialog(this)
        complainDialog.setContentView(R.layout.dialog_complain)
        complainDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // After each edit, submit is enabled only while the remark has text.
        complainDialog.et_remark.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                complainDialog.bt_submit.isEnabled = complainDialog.et_remark.text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        complainDialog.bt_submit.setOnClickListener {
            showLoading()
            viewModel.complain(complainDialog.et_remark.text.toString())
        }
        complainDialog.tv_cancel_comment.setOnClickListener {
            complainDialog.dismiss()
        }
        complainDialog.show()
    }

    override fun finish() {
        if (needBackMain) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.finish()
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.userInfoDeatilLiveData.observe(this, Observer { data ->
            data ?: return@Observer
            //认证信息填入
            auth_UserName.text = data.userName
            // Joins province, city, area and street, skipping any part equal to the text "null";
            // each kept part except the street gets a trailing space. Example: province A, city
            // "null", area C, address D gives "A C D".
            var address: String = ""
            if (data.province != "null")
                address += data.province + " "
            if (data.city != "null")
                address += data.city + " "
            if (data.area != "null")
                address += data.area + " "
            if (data.address != "null")
                address += data.address


            auth_address.text = address

            // Sex 0 picks the first label and any other value picks the second; the birth date is
            // appended after a "|" only when it is present and not the text "null".
            val sex: String = if (data.sex == 0) {
                "男"
            } else {
                "女"
            }
            if (data.birthDate != null && data.birthDate != "null") {
                auth_UserSex.text = sex + "|" + data.birthDate

            } else {
                auth_UserSex.text = sex
            }

            auth_IDCard.text = "身份证:${data.idCard}"


            var lastAuthData: String? = null

            // The education id indexes listEducation; an id at or past the list size falls back to
            // a fixed catch-all label. Example: with a 5-entry list, id 7 gives the fallback.
            data.education?.let {
                val id = it
                if (id < APPConstResources.listEducation.size) {
                    lastAuthData = APPConstResources.listEducation[id]
                } else {
                    lastAuthData = "其他"
                }
            }

            var graduate: String = ""
            if (data.graduateSchool != null && data.graduateSchool.isNotEmpty() && data.graduateSchool != "null") {
                graduate = "${data.graduateSchool}"
            }


            // School and education label are joined by "|", so school S and label L give "S|L".
            // With no school only L remains, and with no education only S remains.
            lastAuthData?.let {
                if (!graduate.isBlank()) {
                    graduate += "|"
                }

                graduate += lastAuthData

            }

            auth_graduate.text = graduate


            val ceritifacteList: List<SystemUserCertificateRespVo>? =
                data.systemUserCertificateRespVoList
            var certificateNames: String = ""
            // Each certificate name is followed by a line break; a null or empty list leaves the
            // label's text unchanged.
            if (ceritifacteList != null) {

                if (ceritifacteList.isNotEmpty()) {
                    for (item: SystemUserCertificateRespVo in ceritifacteList) {
                        certificateNames += item.certificateName + "\n"
                    }
                    auth_CertificateName.text = certificateNames
                }
            }

        })


        viewModel.confirmIdentityData.observe(this, Observer {
            finish()
        })

        viewModel.complainInformationData.observe(this, Observer {
            complainDialog.dismiss()
        })
    }
}
