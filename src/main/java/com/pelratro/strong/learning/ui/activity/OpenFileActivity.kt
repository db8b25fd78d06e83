/*
 * Loads a news item by id, downloads its attached file with Aria and prepares a reader for the
 * local copy. initData registers this activity with Aria and requests the detail, and the detail
 * observer passes it to loadFile. loadFile resumes an existing task, opens the finished file or
 * creates a new task. The download callbacks then report failure, or, for the task whose key
 * equals fileUrl, record the local path and call initReadView. The loading dialog shown in
 * initData is closed by the request-finished observer, a failure callback or initReadView.
 */
package com.pelratro.strong.learning.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.CommendViewModel
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.NewsDetail
import java.io.File

/**
 * 打开文件界面
 * */
class OpenFileActivity : BaseActivity<CommendViewModel>() ,DownloadTaskListener{
    /**
     * Id of the Aria task for this file; 0 means no matching task was found, which sends loadFile
     * to the create branch.
     */
    var taskId:Long=0
    // 需在 Activity 关联 Context 之后再取外部目录
    private val tbsReaderTemp by lazy { getExternalFilesDir("").toString() + "/TbsReaderTemp" }
    /**
     * Copied from a matching Aria task's state; loadFile opens the reader only when it is 1, and
     * sets it to 5 after creating a task.
     */
    var state = -1
    /**
     * Remote URL of the current file, compared with each completed task's key so that other
     * downloads are ignored.
     */
    var fileUrl = ""
    /**
     * Local path of the downloaded file, passed to the reader bundle as filePath.
     */
    var loactionFileUrl = ""
    var newsId=""
    companion object {
        /**
         * Starts this screen with the news id as the newsId extra, which initData reads back.
         */
        fun newInstance(activity: Activity, newsId: String) {
            val intent = Intent(activity, OpenFileActivity::class.java).apply {
                putExtra("newsId", newsId)
            }
            activity.startActivity(intent)
        }
    }
    override fun initViewModel(): Class<CommendViewModel> {
        return CommendViewModel::class.java
    }
    override fun initData() {
        super.initData()
        ImmersionBar.with(this).titleBar(findViewById<RelativeLayout>(R.id.ry_title)) //解决状态栏和布局重叠问题
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .setOnKeyboardListener { isPopup, keyboardHeight ->

            } //软键盘监听回调
            .init()
        // Registration lets the DownloadTaskListener callbacks below fire; onDestroy unregisters
        // it.
        Aria.download(this).register()
        // The string template turns a missing extra into the text null rather than a Kotlin null.
        newsId = "${intent.getStringExtra("newsId")}"
        newsId = "${intent.getStringExtra("newsId")}"
        getLoading()
        myloading?.show()
        viewModel.getNewsDetail(newsId)
    }
    override fun initObserve() {
        super.initObserve()
        viewModel.mNewDetailLiveData.observe(this, Observer{newsDetai->
            newsDetai?.let {
                if (it.newsFile==null){
                    showMsg("文件下载地址丢失")
                    // return@let yields Unit, not null, so the elvis message below appears only
                    // when the detail itself is null.
                    return@let
                }
                loadFile(newsDetai)
            }?: showMsg("文章详情为空")

        })
        viewModel.mOverRequest.observe(this, Observer{ it ->
          dissmissLoading()
        })
    }

    /**
     * 下载文件
     * */
    private fun loadFile(newsDetail: NewsDetail) {
        // taskList can be null or empty, so both are checked before it is searched by URL.
        val entity = Aria.download(this).taskList
        fileUrl= newsDetail.newsFile?.fileFullUrl.toString()
        if (entity != null && entity.size>0){
            val  downloadTas=entity.firstOrNull() { it.url==newsDetail.newsFile?.fileFullUrl }
            downloadTas?.let {
                state=downloadTas.state
                taskId=downloadTas.id
                loactionFileUrl= downloadTas.filePath
            }

        }
        // Example: a matching task with id 12 and state 4 is resumed; state 1 goes straight to the
        // reader; no match leaves taskId at 0, so a new task is created.
        if(taskId!=0L &&  state!=1 ){
            Aria.download(this).load(taskId).resume()
        }else if (state==1){
            initReadView()
        }else{
           // The file is saved under filesDir, named by the current time in milliseconds plus the
           // URL's extension, so repeated downloads get distinct names.
           taskId=  Aria.download(this).load(newsDetail.newsFile?.fileFullUrl).setFilePath(filesDir.toString()+"/"+ System.currentTimeMillis().toString()+"."+getFileType(newsDetail.newsFile?.fileFullUrl.toString())).create()
            state=5
        }
    }

   fun initReadView(){
       dissmissLoading()
       // Creates the TbsReaderTemp folder under the external files directory if it is missing, and
       // logs when mkdir fails.
       val file = File(tbsReaderTemp)
       if (!file.exists()) {
           Log.d("print", "文件不存在准备创建/TbsReaderTemp！！")
           val mkdir = file.mkdir()
           if (!mkdir) {
               Log.d("print", "创建/TbsReaderTemp失败！！！！！")
           }
           Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show()
       }
       val bundle = Bundle()
       bundle.putString("filePath", loactionFileUrl)
       bundle.putString("tempPath", tbsReaderTemp)
   }


    /**
     * 获取文件类型
     */
    private fun getFileType(paramString: String): String {
        var str = ""

        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null")
            return str
        }
        Log.d("print", "paramString:$paramString")
        // Takes everything after the last dot, e.g. report.pdf gives pdf; an empty string, or one
        // with no dot, gives an empty string.
        val i = paramString.lastIndexOf('.')
        if (i <= -1) {
            Log.d("print", "i <= -1")
            return str
        }
        str = paramString.substring(i + 1)
        Log.d("print", "paramString.substring(i + 1)------>$str")
        return str
    }


    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
    }
    /**
     * Cancel, stop and failure all show the same message and dismiss loading.
     */
    override fun onTaskCancel(task: DownloadTask?) {
       showMsg("下载文件失败")
       dissmissLoading()
    }

    override fun onTaskStop(task: DownloadTask?) {
        showMsg("下载文件失败")
        dissmissLoading()
    }

    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
       showMsg("下载文件失败")
       dissmissLoading()
    }
    override fun onTaskComplete(task: DownloadTask?) {
        // Only the completion of this screen's file opens the reader.
        if (task?.key == fileUrl) {
            loactionFileUrl = task.filePath
            initReadView()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_open_file
    }
    /**
     * Left empty; these events need no handling here.
     */
    override fun onNoSupportBreakPoint(task: DownloadTask?) {
    }
    override fun onPre(task: DownloadTask?) {
    }
    override fun onTaskPre(task: DownloadTask?) {
    }
    override fun onWait(task: DownloadTask?) {
    }
    override fun onTaskResume(task: DownloadTask?) {
    }
    override fun onTaskStart(task: DownloadTask?) {
    }
    override fun onTaskRunning(task: DownloadTask?) {
    }




}
