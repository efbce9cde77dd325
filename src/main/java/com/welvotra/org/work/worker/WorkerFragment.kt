/*
 * Shows the current organisation's workers as a paged, pull-to-refresh list, grouped by the first
 * letter of each name, with a letter sidebar for jumping between groups. The helper built in
 * getHelper loads pages from the workersRegister endpoint. On each data event, sortFirstList gives
 * every item a letter key and sorts the list. The adapter shows a letter header only where that
 * key changes, and setSideBar rebuilds the sidebar once loading ends. A row click stores the item
 * and its position in workerViewModel, and a later mobile-update event reads that position to
 * change the row in place.
 */
package com.welvotra.org.work.worker

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.github.promeg.pinyinhelper.Pinyin
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenWorkerApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.view.GoldEaseSidebar
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.worker.model.WorkerItemModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.commom.MyProjectConfig
import java.util.Locale

/**
 * 用户列表
 */
class WorkerFragment : BaseRefreshFragment<WorkerItemModel>(R.layout.work_worker_fragment) {

    /**
     * Must be set by initViewModel before any event callback or row click reads it; otherwise
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var workerViewModel: WorkerViewModel

    override fun initViewModel() {
        super.initViewModel()
        // The cast throws if the fragment is not attached to a FragmentActivity.
        workerViewModel =
            OpenWorkerApi.getWorkerViewModel(activity as FragmentActivity)
    }

    override fun initEventCallBack() {
        LiveEventBus.get("KEY_REFRESH_WORKER_LIST", String::class.java)
            .observe(this, Observer {
                // Reloads from page 1, so a worker added or changed elsewhere shows up in the
                // sorted list.
                refreshViewHelper.getData(1, false)
            })
        LiveEventBus.get("KEY_REFRESH_WORKER_MOBILE", String::class.java)
            .observe(this, Observer {
                // A null or blank payload is ignored, and in that case the list is not redrawn.
                if (!it.isNullOrBlank()){
                    // The stored position may no longer fit the list, for example position 5 after
                    // a reload left 3 items; the write is then skipped, but the redraw below still
                    // runs.
                    if (workerViewModel.layoutPosition>=0&&workerViewModel.layoutPosition<refreshViewHelper.mData.size){
                        refreshViewHelper.mData[workerViewModel.layoutPosition].mobile=it
                    }
                    refreshViewHelper.adapter.notifyDataSetChanged()
                }
            })
    }

    override fun getHelper(): RefreshViewHelper<WorkerItemModel> {
        return object : RefreshViewHelper<WorkerItemModel>(baseContext) {
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/tenantWorker/workersRegister"
            }

            /**
             * Parameters are a flat key/value sequence: orgId, then the helper's current page and
             * pageSize.
             */
            override fun getParam(): Array<Any?> {
                return arrayOf(
                    "orgId",
                    MyProjectConfig.getOrgId(),
                    "pageNum",
                    this.page,
                    "pageSize",
                    this.pageSize
                )
            }

            override fun getResultCode(): Array<String> {
                return arrayOf("list")
            }

            override fun initOtherView() {
                this@WorkerFragment.view!!.findViewById<GoldEaseSidebar>(R.id.searchSideBar)
                    .setOnSelectListener(object : GoldEaseSidebar.OnSelectListener {
                        // Finds the first row whose key equals the tapped letter; a null key is
                        // compared as an empty string, and indexOfFirst gives -1 when no row
                        // matches.
                        override fun onSelect(position: Int, key: String?) {
                            (viewList as RecyclerView).scrollToPosition(
                                list.indexOfFirst { it.firstName == (key ?: "") }
                            )
                        }
                    })
                titleLayout.setRightText("新建") {
                    goNav(this@WorkerFragment, R.id.action_workerFragment_to_workerAddFragment)
                }
                // Pull-down reloads with code 1; pull-up loads more with code 2.
                setListViewBoth(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        getData(2, true)
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        getData(1, true)
                    }
                })
            }

            override fun getListAdapter(): BaseSuperAdapter<WorkerItemModel> {
                return WorkerAdapter(this@WorkerFragment.baseContext, mData)
            }

            override fun getTestData(): MutableList<WorkerItemModel> {
                return arrayListOf()
            }

            override fun onHasDataEvent(code: Int) {
                // Runs before super.onHasDataEvent, so the base handling already sees each item
                // with its firstName key and in sorted order.
                sortFirstList(list as ArrayList<WorkerItemModel>)
                super.onHasDataEvent(code)
            }

            override fun onHasAllDataEvent() {
                super.onHasAllDataEvent()
                // The sidebar is rebuilt after every full load, including an empty one, so it
                // never keeps letters from an earlier list.
                setSideBar()
            }

            override fun onNoAllDataEvent() {
                super.onNoAllDataEvent()
                setSideBar()
            }

            override fun getShowTitle(): Boolean = true
            override fun openTest(): Boolean = false
        }
    }

    fun setSideBar() {
        // ArraySet removes duplicate letters; sorted() uses string order, so "#" sorts before "A"
        // here, although the list itself places "#" rows last.
        val letterList = ArraySet<String>()
        refreshViewHelper.adapter.data.forEach {
            // Uses the same key rule as sortFirstList, falling back to the default name, so
            // sidebar letters match the rows' firstName values.
            val char = BaseStringUtils.getDefaultValue(it.name, "金蚁新用户")[0]
            letterList.add(
                when {
                    // Takes the first letter of the character's pinyin, e.g. 张 gives "ZHANG" and
                    // then "Z".
                    Pinyin.isChinese(char) -> Pinyin.toPinyin(char)[0].toString()
                    BaseStringUtils.isEnglish(char.toString()) -> char.toString().uppercase(Locale.getDefault())
                    else -> "#"
                }
            )
        }
        view!!.findViewById<GoldEaseSidebar>(R.id.searchSideBar)
            .setNewLetter(letterList.sorted())
    }

    fun sortFirstList(list: ArrayList<WorkerItemModel>): List<WorkerItemModel> {
        list.forEach {
            fun getFirst(name: String?): String {
                // The name is never null here because the line below replaces it with the default
                // before this is called.
                val char = name!![0]
                return when {
                    Pinyin.isChinese(char) -> Pinyin.toPinyin(char)[0].toString()
                    else -> if (BaseStringUtils.isEnglish(char.toString())
                    ) char.toString().uppercase(Locale.getDefault()) else "#"
                }
            }
            // Writes the default name back into the model, so the row and the head image show it
            // too.
            it.name= BaseStringUtils.getDefaultValue(it.name,"金蚁新用户")
            it.firstName = getFirst(it.name)
        }
        // entries grouped under "#" go to the end
        list.sortWith(Comparator { o1, o2 ->
            when {
                o1.firstName == "#" && o2.firstName != "#" -> 1
                o1.firstName == "#" && o2.firstName == "#" -> 0
                o1.firstName != "#" && o2.firstName == "#" -> -1
                else -> (o1.firstName ?: "").compareTo(o2.firstName ?: "")
            }
        })
        return list
    }

    /**
     * Inner class so that row clicks can reach workerViewModel and the fragment's context.
     */
    inner class WorkerAdapter(baseContext: Context, mData: MutableList<WorkerItemModel>) :
        BaseSuperAdapter<WorkerItemModel>(baseContext, mData, R.layout.work_worker_item) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: WorkerItemModel
        ) {
            helper.findViewById<TextView>(R.id.userFirstName).apply {
                text = item.firstName
                // The header appears only on the first row of each group. This depends on mData
                // being sorted by firstName, which sortFirstList does first.
                if (layoutPosition > 0) {
                    if (mData[layoutPosition - 1].firstName == item.firstName) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                } else {
                    visibility = View.VISIBLE
                }
            }
            helper.setText(R.id.userName, item.name)
            helper.setText(R.id.userMobile, item.mobile)
            helper.findViewById<GoldPersonHeadImageView>(R.id.userHead).setName(item.name ?: "")
            helper.findViewById<TextView>(R.id.userTag).apply {
                // Status 0 and 1 each show a coloured tag; any other value hides the tag.
                when (item.enterOrExit) {
                    0 -> {
                        visibility = View.VISIBLE
                        text = "在场"
                        setTextColor(Color.parseColor("#3C87F6"))
                        // The background uses the text colour with alpha 0x1A in #AARRGGBB form,
                        // giving a faint tint of the same hue.
                        layoutRoundBackWithBack(this, 9f, Color.parseColor("#1A3C87F6"))
                    }
                    1 -> {
                        visibility = View.VISIBLE
                        text = "离场"
                        setTextColor(Color.parseColor("#909399"))
                        layoutRoundBackWithBack(this, 9f, Color.parseColor("#1A909399"))
                    }
                    else -> {
                        visibility = View.GONE
                    }
                }
            }
            helper.setOnClickListener(R.id.ivPhoneIcon, object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A null mobile is passed on as an empty string.
                    BaseAppUtils.callPhone(this@WorkerFragment.baseContext, item.mobile ?: "")
                }
            })
            helper.setOnClickListener(R.id.layoutItem, object : View.OnClickListener {
                override fun onClick(v: View) {
                    workerViewModel.currWorkerModel = item
                    // Records the row position so the KEY_REFRESH_WORKER_MOBILE handler can later
                    // update this item's mobile without reloading the list.
                    workerViewModel.layoutPosition = layoutPosition
                    goNav(
                        this@WorkerFragment,
                        R.id.action_workerFragment_to_workerDetailFragment,
                        getParamsBundle("workerItemModel" to item, "layoutPosition" to layoutPosition)
                    )
                }
            })
        }
    }

}
