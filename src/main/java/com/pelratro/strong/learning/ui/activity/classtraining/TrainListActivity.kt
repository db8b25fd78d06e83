/*
 * Shows a list of training plans for one category, filtered by a three-level organisation picker
 * (company, department, team/room) in an end-side drawer. The organisation tree arrives through
 * orgsLeveLiveData and is fed into three grid adapters, each holding the children of the entry
 * picked one level up. The picked ids are stored as Long tags on company_Title, department_Title
 * and team_Title. Every course request reads those tags, so they must hold a Long before the first
 * request. Course pages come back through trainCourseLiveData, and mCurrentTrainCourse decides
 * whether a page replaces or extends the list.
 */
package com.pelratro.strong.learning.ui.activity.classtraining

import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.BindEventBus
import com.pelratro.strong.learning.model.TrainingModel
import com.pelratro.strong.learning.network.response.ListData
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.DepartmentAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.OrgsAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.TeamRoomAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.TrainListAdapter
import com.pelratro.strong.learning.ui.base.BaseActivity
import com.pelratro.strong.learning.ui.entity.CoursePlanDetail
import com.pelratro.strong.learning.ui.entity.LeveChildren
import com.pelratro.strong.learning.ui.entity.OrgsLeve
import com.pelratro.strong.learning.ui.entity.RecordsTrainPlan
import com.pelratro.strong.learning.ui.entity.TraingCommentsSuccess
import com.pelratro.strong.learning.widget.SongRegularStyleTextView
import kotlinx.android.synthetic.main.activity_train_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class TrainListActivity : BaseActivity<TrainingModel>() {
    override fun getLayoutRes() = R.layout.activity_train_list
    /**
     * Each of the three filter adapters receives MaxTextLength, so all three share the same limit.
     */
    private val mAdapterOrgs: OrgsAdapter by lazy {
        OrgsAdapter(MaxTextLength)
    }
    private val mAdapterDepartment: DepartmentAdapter by lazy {
        DepartmentAdapter(
            MaxTextLength
        )
    }
    private val mAdapterTeamRoom: TeamRoomAdapter by lazy {
        TeamRoomAdapter(
            MaxTextLength
        )
    }
    /**
     * Set in initData from the Long "categoryId" extra as a string. A missing extra gives "0".
     */
    lateinit var categoryId: String
    lateinit var companyHead: View
    lateinit var departmentHead: View
    lateinit var teamRoomHead: View
    /**
     * Id of the last tapped course; the detail observer opens the details screen with it.
     */
    var courserId: Long = 0
    private val courseListAdapter: TrainListAdapter by lazy { TrainListAdapter(this@TrainListActivity) }

    /**
     * Runs on the main thread because it mutates adapter data and notifies the RecyclerView. Every
     * item whose id matches entity.trainId gets its commentCount raised by one and is redrawn; no
     * match changes nothing. Any exception is logged, not rethrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventTraingCommentsSuccess(entity: TraingCommentsSuccess) {
        try {
            courseListAdapter.data.forEachIndexed { index, recordsTrainPlan ->
                if (recordsTrainPlan.id == entity.trainId) {
                    (courseListAdapter.data[index]).commentCount =
                        (courseListAdapter.data[index]).commentCount + 1
                    courseListAdapter.notifyItemChanged(index)
                }
            }
        } catch (e: Exception) {
            Log.e(mTAG, "${e.message}课程计划评论成功刷新评论数量")
        }
    }

    override fun initViewModel() = TrainingModel::class.java

    companion object {
        const val MaxTextLength = 10
    }

    /**
     * Pending drawer selections, applied only when confirm or reset calls checkOrgs. A company tap
     * sets departmentPosition and teamRoomPosition back to 0, and a department tap sets
     * teamRoomPosition to 0, so a lower level never keeps an index from another parent.
     */
    var departmentPosition: Int = 0
    var companyPosition: Int = 0
    var teamRoomPosition: Int = 0
    /**
     * ImmersionBar's titleBar keeps ry_title clear of the status bar.
     */
    override fun setStatus() {
        ImmersionBar.with(this)
            .titleBar(ry_title)
            .init()
    }

    /**
     * The order matters. initRlv puts 0L into the three title tags before any request casts them
     * with "as Long", and the organisation list is requested last. Its observer then runs
     * checkOrgs, which issues the first course query.
     */
    override fun initData() {
        val name = intent.getStringExtra("name")
        categoryId = intent.getLongExtra("categoryId", 0).toString()
        val mTvTitle = findViewById<TextView>(R.id.title_content)
        mTvTitle.text = name
        initListener()
        initRefrest()
        initRlv()
        showLoading()
        viewModel.getOrgsLevelList()
    }

    private fun initRefrest() {
        // Pull-to-refresh resets the page counter to 1 and re-queries with the current filter
        // tags. The observer then uses mCurrentTrainCourse to choose between replacing and
        // appending.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refresh: RefreshLayout) {
                viewModel.mCurrentTrainCourse = 1
                viewModel.getTrainCourse(
                    categoryId,
                    company_Title.tag as Long,
                    department_Title.tag as Long,
                    team_Title.tag as Long
                )
            }
        })
        // Load-more leaves the page counter alone, so its result is handled by the counter's
        // current value rather than a reset.
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refresh: RefreshLayout) {
                Logger.e("加载更多")
                viewModel.getTrainCourse(
                    categoryId,
                    company_Title.tag as Long,
                    department_Title.tag as Long,
                    team_Title.tag as Long
                )
            }
        })
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.trainCourseLiveData.observe(this, object : Observer<ListData<RecordsTrainPlan>?> {
            override fun onChanged(data: ListData<RecordsTrainPlan>?) {
                // Both spinners are stopped before the null check, so a failed or empty emission
                // still ends the refresh or load-more animation.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (data == null) {
                    return
                }
                // Exactly 10 records is taken as a full page that may have more after it. Any
                // other count, such as 7, marks the end, so load-more stops.
                if (data.records.size == 10) {
                    refreshLayout.setNoMoreData(false)
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                // A counter value of 2 is treated as the first page and replaces the list through
                // setNewInstance. Any other value appends the records.
                if (viewModel.mCurrentTrainCourse == 2) {
                    courseListAdapter.setNewInstance(data.records)
                } else {
                    courseListAdapter.addData(data.records)
                }
            }
        })
        // Rewrites the received tree in place, adding a "全部" entry with id 0 to each non-empty
        // level. The deepest level is handled first, then the middle level, then the top. For
        // example, [A[B[C]]] becomes [全部, A[全部, B[全部, C]]].
        viewModel.orgsLeveLiveData.observe(this, object : Observer<MutableList<OrgsLeve>?> {
            override fun onChanged(list: MutableList<OrgsLeve>?) {
                if (list == null) {
                    return
                }
                try {
                    // Prepend an "all" entry to every non-empty level of the organisation tree
                    list.forEach { leve ->
                        val children = leve.children
                        if (children != null && children.size > 0) {
                            children.forEach { child ->
                                if (child.children != null && child.children!!.size > 0) {
                                    // copy() starts from the first real child, so all other fields
                                    // carry over. Only name, children and id are replaced, and id
                                    // 0 is what the course query receives for "all".
                                    child.children!![0].copy().apply {
                                        this.orgName = "全部"
                                        this.children = arrayListOf()
                                        this.id = 0
                                    }.let {
                                        child.children!!.add(0, it)
                                    }
                                }
                            }
                            children[0].copy().apply {
                                this.children = arrayListOf()
                                this.orgName = "全部"
                                this.id = 0
                            }.let {
                                children.add(0, it)
                            }
                        }
                    }
                    // The new top-level "全部" has empty children, so the department list it loads
                    // is empty. The department title is then hidden, and no department header is
                    // added.
                    if (list.size > 0) {
                        list[0].copy().apply {
                            this.orgName = "全部"
                            this.id = 0
                            this.children = arrayListOf()
                        }.let {
                            // Being inserted at index 0, the "全部" company becomes the one the
                            // first checkOrgs(0, 0, 0) call selects.
                            list.add(0, it)
                            list[0].checkItem = true
                            company_Title.text = list[0].orgName
                            company_Title.tag = list[0].id
                            mAdapterDepartment.setNewInstance(list[0].children?.toMutableList())
                            if (!list[0].children.isNullOrEmpty() && mAdapterDepartment.headerLayoutCount == 0) {
                                mAdapterDepartment.addHeaderView(departmentHead)
                            }
                            if (mAdapterDepartment.data.size > 0) {
                                department_Title.text = mAdapterDepartment.getItem(0)!!.orgName
                                department_Title.tag = mAdapterDepartment.getItem(0)!!.id
                                department_Title.visibility = View.VISIBLE
                            } else {
                                department_Title.visibility = View.GONE
                            }
                        }
                    } else {
                        // With no companies, the department header is dropped here and the company
                        // header below. The adapters then show no labels over empty grids.
                        if (mAdapterDepartment.headerLayoutCount > 0) {
                            mAdapterDepartment.removeHeaderView(departmentHead)
                        }
                    }
                    if (list.size == 0) {
                        if (mAdapterOrgs.headerLayoutCount > 0) {
                            mAdapterOrgs.removeHeaderView(companyHead)
                        }
                    }
                    // The adapter takes the rewritten list itself, so checkItem flags set on it
                    // show up in the grid. checkOrgs(0, 0, 0) then fills the titles and loads the
                    // first course page.
                    mAdapterOrgs.setNewInstance(list)
                    checkOrgs(0, 0, 0)
                } catch (e: java.lang.Exception) {
                    Log.e("请求组织参数失败", e.toString())
                }
            }
        })
        // Opens the details screen with courserId stored by the item tap, not with a field of the
        // emitted detail. It does this for every emission, null included.
        viewModel.coursePlanDetailLiveData.observe(this, object : Observer<CoursePlanDetail> {
            override fun onChanged(detail: CoursePlanDetail?) {
                CourseDetailsActivity.newIntance(
                    this@TrainListActivity,
                    courserId
                )
            }
        })
    }

    /**
     * The three tags are set to 0L here because every getTrainCourse call casts them with "as
     * Long".
     */
    fun initRlv() {
        department_Title.tag = 0L
        company_Title.tag = 0L
        team_Title.tag = 0L
        rcy_view.adapter = courseListAdapter
        courseListAdapter.setEmptyView(R.layout.empty_layout)
        // A tap records the course id and only requests the plan detail; navigation happens later
        // in the coursePlanDetailLiveData observer.
        courseListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val recordsTrainPlan = courseListAdapter.data.get(position)
                this@TrainListActivity.courserId = recordsTrainPlan.id
                viewModel.getTrainPlanDetail(recordsTrainPlan.id)
            }

        })
        initRightRcy()

    }

    /**
     * Builds three two-column grids that share one header layout with different labels. The
     * company header is attached at once. The department and team headers are attached and
     * detached as their lists turn non-empty or empty, with headerLayoutCount guarding against
     * attaching twice.
     */
    private fun initRightRcy() {
        companyHead = LayoutInflater.from(mBaseActivity)
            .inflate(R.layout.item_training_text, null)
        val mTvCompany = companyHead.findViewById<SongRegularStyleTextView>(R.id.item_training_TextId)
        mTvCompany.text = "公司"
        mAdapterOrgs.addHeaderView(companyHead)
        company_Rlv.layoutManager = GridLayoutManager(this, 2)
        company_Rlv.adapter = mAdapterOrgs
        // Single choice: every company is unchecked, the tapped one is checked, and a full redraw
        // shows the change. The department grid is then refilled from that company's children.
        mAdapterOrgs.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                mAdapterOrgs.data.forEach {
                    it.checkItem = false
                }
                mAdapterOrgs.data[position].checkItem = true
                mAdapterOrgs.notifyDataSetChanged()
                companyPosition = position
                departmentPosition = 0
                teamRoomPosition = 0
                notifyDepartments(position)
            }

        })
        departmentHead = LayoutInflater.from(mBaseActivity)
            .inflate(R.layout.item_training_text, null)
        val mTvDepartment =
            departmentHead.findViewById<SongRegularStyleTextView>(R.id.item_training_TextId)
        mTvDepartment.text = "部门"
        department_Rlv.layoutManager = GridLayoutManager(this, 2)
        department_Rlv.adapter = mAdapterDepartment
        // Same single-choice pattern for departments. The team/room grid is refilled from the
        // tapped department's children.
        mAdapterDepartment.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                mAdapterDepartment.data.forEach {
                    it.checkItem = false
                }
                mAdapterDepartment.data[position].checkItem = true
                mAdapterDepartment.notifyDataSetChanged()
                notifyTeamRoom(position)
                departmentPosition = position
                teamRoomPosition = 0
            }

        })
        teamRoomHead = LayoutInflater.from(mBaseActivity)
            .inflate(R.layout.item_training_text, null)
        val teamRoomTextView = teamRoomHead.findViewById<SongRegularStyleTextView>(R.id.item_training_TextId)
        teamRoomTextView.text = "队/室"
        team_room_Rlv.layoutManager = GridLayoutManager(this, 2)
        team_room_Rlv.adapter = mAdapterTeamRoom
        // Tapping a team/room only records its index; nothing is queried until confirm is pressed.
        mAdapterTeamRoom.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                mAdapterTeamRoom.data.forEach {
                    it.checkItem = false
                }
                mAdapterTeamRoom.data[position].checkItem = true
                mAdapterTeamRoom.notifyDataSetChanged()
                teamRoomPosition = position
            }

        })
    }
    /**
     * Takes the department's own children list, not a copy, so the checkItem flags are written
     * onto the tree itself. A null children list falls back to an empty list, which empties the
     * grid and removes its header. The first entry, the "全部" one where present, starts checked.
     */
    private fun notifyTeamRoom(position: Int) {
        val mutableListOf = mAdapterDepartment.data[position].children?: mutableListOf<LeveChildren>()
        mutableListOf.forEach {
            it.checkItem = false
        }
        if (mutableListOf.size > 0) {
            mutableListOf[0].checkItem = true
        }
        mAdapterTeamRoom.setNewInstance(mutableListOf)
        if (mutableListOf.size > 0 && mAdapterTeamRoom.headerLayoutCount == 0) {
            mAdapterTeamRoom.addHeaderView(teamRoomHead)
        } else if (mutableListOf.size == 0 && mAdapterTeamRoom.headerLayoutCount > 0) {
            mAdapterTeamRoom.removeHeaderView(teamRoomHead)
        }
    }

    /**
     * toMutableList gives a new list but shares its elements, so the checkItem resets still reach
     * the tree entries. Null children give an empty list, which clears the department grid and its
     * header.
     */
    private fun notifyDepartments(position: Int) {
        val mutableListOf = mAdapterOrgs.data[position].children?.toMutableList() ?: mutableListOf()
        mutableListOf.forEach {
            it.checkItem = false
        }
        if (mutableListOf.size > 0) {
            mutableListOf[0].checkItem = true
        }
        mAdapterDepartment.setNewInstance(mutableListOf)
        if (mutableListOf.size > 0 && mAdapterDepartment.headerLayoutCount == 0) {
            mAdapterDepartment.addHeaderView(departmentHead)
        } else if (mutableListOf.size == 0 && mAdapterDepartment.headerLayoutCount > 0) {
            mAdapterDepartment.removeHeaderView(departmentHead)
        }
        // Index 0 is the "全部" company, which has no departments, so the team list and its header
        // are cleared as well. Any other company starts at its "全部" department, so a team list
        // left from the previous company is cleared too.
        if (position == 0 || mAdapterTeamRoom.data.isNotEmpty()) {
            mAdapterTeamRoom.setNewInstance(mutableListOf<LeveChildren>())
            mAdapterTeamRoom.notifyDataSetChanged()
            if (mAdapterTeamRoom.headerLayoutCount > 0) {
                mAdapterTeamRoom.removeHeaderView(teamRoomHead)
            }
        }

    }

    /**
     * Copies the name and id of the entry at each index into the title views, and the tag becomes
     * the filter id. An index beyond a list's size, or an empty list, falls back to empty text and
     * tag 0L. For example, departmentPosition 3 with two departments hides the department title.
     * If the company index is out of range, only the company title is cleared. A first-page query
     * with all three tags follows in every case.
     */
    fun checkOrgs(
        companyPosition: Int,
        departmentPosition: Int,
        teamRoomPosition: Int
    ) {
        if (mAdapterOrgs.data.size > 0 && mAdapterOrgs.data.size > companyPosition) {
            company_Title.text = mAdapterOrgs.getItem(companyPosition)!!.orgName
            company_Title.tag = mAdapterOrgs.getItem(companyPosition)!!.id
            if (mAdapterDepartment.data.size > 0 && mAdapterDepartment.data.size > departmentPosition) {
                department_Title.text =
                    mAdapterDepartment.getItem(departmentPosition)!!.orgName
                department_Title.tag = mAdapterDepartment.getItem(departmentPosition)!!.id
                department_Title.visibility = View.VISIBLE
            } else {
                department_Title.visibility = View.GONE
                department_Title.text = ""
                department_Title.tag = 0L
            }
            if (mAdapterTeamRoom.data.size > 0 && mAdapterTeamRoom.data.size > teamRoomPosition) {
                team_Title.text =
                    mAdapterTeamRoom.getItem(teamRoomPosition)!!.orgName
                team_Title.tag = mAdapterTeamRoom.getItem(teamRoomPosition)!!.id

            } else {
                team_Title.text = ""
                team_Title.tag = 0L

            }
        } else {
            company_Title.text = ""
            company_Title.tag = 0L
        }
        // The counter is reset before the request, just as on pull-to-refresh, so a new filter
        // replaces the list.
        showLoading()
        viewModel.mCurrentTrainCourse = 1
        viewModel.getTrainCourse(
            categoryId,
            company_Title.tag as Long,
            department_Title.tag as Long,
            team_Title.tag as Long
        )
    }

    fun initListener() {
        findViewById<TextView>(R.id.ptitle_back).setOnClickListener {
            finish()
        }
        // Opens the drawer from the end side, where the organisation grids are.
        findViewById<TextView>(R.id.tv_switch_jobs).setOnClickListener {
            trainingDrawerLayout.openDrawer(Gravity.END)
        }
        // Confirm is the only place the pending positions become the active filter and trigger a
        // reload.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            checkOrgs(companyPosition, departmentPosition, teamRoomPosition)
            trainingDrawerLayout.closeDrawer(Gravity.END)
        }
        // Reset sets all positions to 0 and reloads, then brings back the checked "全部" company. It
        // also clears the department and team grids along with their headers.
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            companyPosition = 0
            departmentPosition = 0
            teamRoomPosition = 0
            checkOrgs(companyPosition, departmentPosition, teamRoomPosition)
            mAdapterOrgs.data.forEach {
                it.checkItem = false
            }
            mAdapterOrgs.data[0].checkItem = true
            mAdapterOrgs.notifyDataSetChanged()
            notifyDepartments(0)
            mAdapterTeamRoom.data.clear()
            mAdapterTeamRoom.notifyDataSetChanged()
            if (mAdapterTeamRoom.headerLayoutCount > 0) {
                mAdapterTeamRoom.removeHeaderView(teamRoomHead)
            }
        }
        // The status-bar font turns dark while the drawer is open and light again once it closes.
        // The drawer's slide and state callbacks are left empty.
        trainingDrawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerClosed(drawerView: View) {
                ImmersionBar.with(this@TrainListActivity)
                    .statusBarDarkFont(false)
                    .init()
            }

            override fun onDrawerOpened(drawerView: View) {
                ImmersionBar.with(this@TrainListActivity)
                    .statusBarDarkFont(true)
                    .init()
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
    }
}
