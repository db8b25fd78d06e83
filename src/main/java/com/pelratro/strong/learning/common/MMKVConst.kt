/*
 * Key names for MMKV storage plus one Int, FIXED; changing a key's string leaves data saved
 * earlier under the old key.
 */
package com.pelratro.strong.learning.common

interface MMKVConst {
    companion object{

        const val OPENVOICE = "openVoice"  //播报语音
        const val USERLOGINENTITY = "userLogiEntity"
        const val USERACCOUNT = "userAccount"
        const val USERPWD = "userPwd"
        const val TOKEN = "token"
        const val CHANNELKEY: String = "channelKey" //频道信息
        const val CHANNELSELECTOR: String = "channelselector" //编辑后的频道
        const val ISSWITCHOUT = "isSwitchOut" //是否切换数的算法
        const val NOWDAY = "nowDay"
        const val RECORDSWITCHOVER = "recordSwitchover"
        const val USERINFO = "userinfo"
        /**
         * USER_NAME and PHONE are plain val, so they are not inlined compile-time constants.
         */
        val USER_NAME = "user_name"
        val PHONE = "phone"
        /**存储安装路径**/
        const val APKFILEPATH = "ApkFilePath"
        const val ISFIXEDCOUNT = "isFixedCount"
        const val ISLOGIN = "isLogin"
        const val FIXED = 1
    }
}
