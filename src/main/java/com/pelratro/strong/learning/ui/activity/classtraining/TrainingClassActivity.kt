/*
 * Shows training categories in two lists: top-level categories for the intent's type, and a
 * three-column grid of the selected category's subcategories. initData wires both adapters and
 * asks the model for the categories. Tapping a category makes it the only checked one and asks for
 * its subcategories. Both answers come back through the model's LiveData observed in initObserve.
 * Tapping a subcategory opens TrainListActivity with its name and id.
 */
package com.pelratro.strong.learning.ui.activity.classtraining

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.model.TrainingModel
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.TrainingClassAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.TrainingClassItemAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_training_class.*

/**
 * 培训分类：左侧大分类，右侧所选大分类的小分类，点小分类进入培训列表
 * "type": 1 课程培训, 2 专题培训, 3 其它
 */
class TrainingClassActivity : BaseActivity<TrainingModel>() {
    private val classAdapter by lazy { TrainingClassAdapter() }
    private val classItemAdapter by lazy { TrainingClassItemAdapter() }
    // Read from the "type" extra with 1 as default; it picks the title and is passed to
    // getTrainCategory.
    var type = 1

    override fun getLayoutRes(): Int = R.layout.activity_training_class

    override fun initViewModel(): Class<TrainingModel> = TrainingModel::class.java

    override fun setStatus() {
        super.setStatus()
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true).init()
    }

    override fun initData() {
        super.initData()
        type = intent.getIntExtra("type", 1)
        findViewById<View>(R.id.base_title_white_layout).visibility = View.VISIBLE
        // Any type other than 2 or 3, including the default 1, gets the course-class title.
        findViewById<TextView>(R.id.title_content_def).text = getString(
            when (type) {
                2 -> R.string.tr_special_class
                3 -> R.string.tr_other_class
                else -> R.string.tr_course_class
            }
        )
        rcy_category.adapter = classAdapter
        rcy_category_sub.layoutManager = GridLayoutManager(this, 3)
        rcy_category_sub.adapter = classItemAdapter
        classItemAdapter.setEmptyView(R.layout.empty_layout)
        // Every flag is cleared before the tapped one is set, and the whole list is redrawn, so
        // the old highlight disappears and only one category stays checked.
        classAdapter.setOnItemClickListener { _, _, position ->
            classAdapter.data.forEach { it.checkItem = false }
            val category = classAdapter.data[position]
            category.checkItem = true
            classAdapter.notifyDataSetChanged()
            viewModel.getTrainCategorySub(category.id)
        }
        classItemAdapter.setOnItemClickListener { _, _, position ->
            if (isFastDoubleClick()) return@setOnItemClickListener
            val sub = classItemAdapter.data[position]
            val intent = Intent(this, TrainListActivity::class.java)
            intent.putExtra("name", sub.name)
            intent.putExtra("categoryId", sub.id)
            startActivity(intent)
        }
        // The loading indicator is closed only when the category observer receives an answer.
        showLoading()
        viewModel.getTrainCategory(type)
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.trainCategoryLiveData.observe(this, Observer {
            closeLoading()
            // A null answer closes the loading indicator but leaves the category list as it was.
            if (it == null) return@Observer
            // The model loads the first category's subcategories, so it is shown as selected.
            if (it.size > 0) it[0].checkItem = true
            classAdapter.setNewInstance(it)
        })
        viewModel.trainCategorySubLiveData.observe(this, Observer {
            // The grid shows the empty layout set in initData when the new list is empty.
            classItemAdapter.setNewInstance(it)
        })
    }
}
