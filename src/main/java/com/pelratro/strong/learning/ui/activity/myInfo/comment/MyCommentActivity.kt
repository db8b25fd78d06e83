package com.pelratro.strong.learning.ui.activity.myInfo.comment

import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.UserPublicModel
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.CollectPageAdapter
import com.pelratro.strong.learning.ui.activity.myInfo.adapter.MyCommentAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.base.BaseFragment
import com.pelratro.strong.learning.widget.SongRegularStyleTextView

class MyCommentActivity : BaseActivity<UserPublicModel>() {

    /**
     * Values passed as each CommentFragment's type; ArticleType feeds the first page, TrainType
     * the second.
     */
    companion object {
        const val ArticleType = 1
        const val TrainType = 2
    }

    val listTitle = mutableListOf("内容评论", "学习计划评论")
    val listFragment = mutableListOf<BaseFragment<*>>()

    //列表的adapter
    val mAdapter by lazy {
        MyCommentAdapter()
    }

    /**
     * This method returns the layout resource ID of the view that will be displayed in this activity.
     * @return  The layout resource ID of the view that will be displayed in this activity.
     */
    override fun getLayoutRes(): Int = R.layout.activity_my_comment

    /**
     * This method is used to initialize any data that is required by the activity.
     */
    override fun initData() {
        super<BaseActivity>.initData()
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_content_def).text = "我的评论"
        // The order sets the pager index. The tab handlers below select 0 for content comments and
        // 1 for plan comments, so adding in another order would mismatch tabs and pages.
        listFragment.add(CommentFragment.newInstance(ArticleType))
        listFragment.add(CommentFragment.newInstance(TrainType))
        findViewById<ViewPager2>(R.id.comment_viewPage).adapter = CollectPageAdapter(listFragment, this)
        findViewById<ViewPager2>(R.id.comment_viewPage).apply {
            // Swiping is off, so pages change only through the tab clicks and the tab highlight
            // cannot drift from the visible page.
            setUserInputEnabled(false)
        }
        // The initial state marks the content tab bold, matching the pager's starting page 0.
        findViewById<SongRegularStyleTextView>(R.id.tv_content_comment).typeface = Typeface.DEFAULT_BOLD
        findViewById<SongRegularStyleTextView>(R.id.tv_content_comment).invalidate()
        findViewById<RelativeLayout>(R.id.ry_content_comment).setOnClickListener {
            // Reset both tabs first, then highlight this one; the other order would erase the new
            // highlight.
            restoreUi()
            findViewById<SongRegularStyleTextView>(R.id.tv_content_comment).setTextColor(ContextCompat.getColor(this, R.color.c_5050DE))
            findViewById<View>(R.id.view_content_comment).visibility = View.VISIBLE
            findViewById<SongRegularStyleTextView>(R.id.tv_content_comment).typeface = Typeface.DEFAULT_BOLD
            findViewById<ViewPager2>(R.id.comment_viewPage).setCurrentItem(0)
            findViewById<SongRegularStyleTextView>(R.id.tv_content_comment).invalidate()
        }

        findViewById<RelativeLayout>(R.id.ry_train_comment).setOnClickListener {
            // Same sequence as the content tab, for page 1.
            restoreUi()
            findViewById<SongRegularStyleTextView>(R.id.tv_train_comment).setTextColor(ContextCompat.getColor(this, R.color.c_5050DE))
            findViewById<View>(R.id.view_train_comment).visibility = View.VISIBLE
            findViewById<SongRegularStyleTextView>(R.id.tv_train_comment).typeface = Typeface.DEFAULT_BOLD
            findViewById<ViewPager2>(R.id.comment_viewPage).setCurrentItem(1)
            findViewById<SongRegularStyleTextView>(R.id.tv_train_comment).invalidate()
        }
    }

    /**
     * This method is used to restore the UI to its default state.
     */
    private fun restoreUi() {
        findViewById<SongRegularStyleTextView>(R.id.tv_content_comment).setTextColor(ContextCompat.getColor(this, R.color.c_6A6977))
        findViewById<SongRegularStyleTextView>(R.id.tv_train_comment).setTextColor(ContextCompat.getColor(this, R.color.c_6A6977))
        findViewById<View>(R.id.view_content_comment).visibility = View.GONE
        findViewById<View>(R.id.view_train_comment).visibility = View.GONE
        findViewById<SongRegularStyleTextView>(R.id.tv_content_comment).typeface = Typeface.DEFAULT
        findViewById<SongRegularStyleTextView>(R.id.tv_train_comment).typeface = Typeface.DEFAULT
        findViewById<SongRegularStyleTextView>(R.id.tv_content_comment).invalidate()
        findViewById<SongRegularStyleTextView>(R.id.tv_train_comment).invalidate()
    }

    /**
     * This method returns the class of the view model.
     * @return  The class of the view model.
     */
    override fun initViewModel(): Class<UserPublicModel> = UserPublicModel::class.java

    /**
     * This method is used to set the status bar color of the activity.
     */
    override fun setStatus() {
        // A white status bar needs dark icons to stay visible; fitsSystemWindows keeps the layout
        // from drawing under it.
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * This method is used to initialize the observers for the ViewModel.
     */
    override fun initObserve() {
        super.initObserve()
    }
}
