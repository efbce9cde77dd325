/*
 * Shows every app group loaded by a RefreshViewHelper as a list whose row 0 is a header holding a
 * search box, a banner image, an edit button and a strip of the user's own icons. The header is a
 * null entry put at index 0 of the adapter's list, while listIconList keeps the loaded groups
 * without it so search can filter them. myIconGroupModel holds the user's icons. It is loaded on
 * first visibility, changed by taps while editing, and replaced from the LiveEventBus channel that
 * saving posts to; each change rebinds only position 0. Search rebuilds the adapter's list from
 * listIconList by matching group titles and icon names.
 */
package com.welvotra.org.action

import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.action.adapter.ActionMainAdapter2
import com.welvotra.org.action.model.ActionFuncGroupModel
import com.welvotra.org.action.model.ActionFuncIconModel
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.api.OpenPermsApi
import com.welvotra.org.base.api.OpenWorkApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.model.BannerModel
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.IMulItemViewType
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.ui.util.BaseKeyboardUtils

/**
 * The helper and the inner adapter both read and write this fragment's fields, so listBanner,
 * listIconList, myIconGroupModel and isEditing are shared state for all of them.
 */
class ActionMainFragment: BaseRefreshFragment<ActionFuncGroupModel>() {

    /**
     * Filled by getBannerData; the header shows only the first entry's image.
     */
    private var listBanner:ArrayList<BannerModel> = arrayListOf()
    /**
     * Groups from the last load, kept without the null header entry; search filters from here, and
     * an empty search restores them.
     */
    var listIconList:ArrayList<ActionFuncGroupModel?> = arrayListOf()
    /**
     * The user's icons wrapped as one group under a fixed title. It is null until the first load
     * returns, and while it is null the header leaves its seven icon views as they were.
     */
    var myIconGroupModel:ActionFuncGroupModel? = null
    /**
     * While true, a tap on an icon adds it to or takes it from the user's own icons, and the edit
     * button saves them.
     */
    var isEditing = false

    private fun hideInputManager() = BaseKeyboardUtils.hideSoftInput(activity)

    /**
     * Toggles an icon by id: removeAll returns true when it dropped at least one matching entry,
     * and only otherwise is the icon appended. With ids [3, 5], choosing 5 gives [3] and choosing
     * 8 gives [3, 8]. Nothing reaches the server until saveMyActionIcon.
     */
    private fun chooseMyActionIcon(icon: ActionFuncIconModel) {
        val list = myIconGroupModel?.list ?: arrayListOf()
        if (!list.removeAll { it.id == icon.id }) list.add(icon)
        myIconGroupModel = ActionFuncGroupModel("日常办公", list)
        refreshViewHelper.adapter?.notifyItemChanged(0)
    }

    /**
     * Sends only the ids, in list order, behind httpDialog. On success it posts the full icon list
     * on the key that initEventCallBack observes, so this header and any other listener are
     * rebuilt from that post.
     */
    private fun saveMyActionIcon() {
        val list = myIconGroupModel?.list ?: arrayListOf()
        OpenPermsApi.saveMyActionList(httpDialog, list.map { it.id }) {
            LiveEventBus.get<Any>("KEY_FOR_WORK_MY_ORG_ACTION").post(list)
        }
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The observer is tied to this fragment's lifecycle. The payload is cast without a check,
        // and the sender in saveMyActionIcon posts an ArrayList of icons.
        LiveEventBus.get<Any>("KEY_FOR_WORK_MY_ORG_ACTION")
            .observe(this, object: Observer<Any> {
                override fun onChanged(o: Any?) {
                    val list = o as ArrayList<ActionFuncIconModel>
                    myIconGroupModel = ActionFuncGroupModel("日常办公", list)
                    refreshViewHelper.adapter?.notifyItemChanged(0)
                }
            })

    }

    /**
     * Banners and the user's icons load once, on first visibility; the group list comes through
     * the helper from getHelper.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        getBannerData()
        getMyActionIcon()
    }

    /**
     * Configures the list load: the listByUserId path with type 0 and the current org, project and
     * user ids, passed as alternating key and value entries.
     */
    override fun getHelper(): RefreshViewHelper<ActionFuncGroupModel> {
        return object : RefreshViewHelper<ActionFuncGroupModel>(baseContext) {
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/app/listByUserId"
            }

            override fun getParam(): Array<Any> {
                return arrayOf(
                    "type", 0,
                    "orgId", MyProjectConfig.getOrgId(),
                    "projectId", MyProjectConfig.getProjectId(),
                    "userId", OpenAccountApi.getUserId()
                )
            }

            override fun isShowEmptyView(): Boolean {
                return false
            }

            /**
             * Putting null at index 0 at setup reserves the header position before any data
             * arrives.
             */
            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault("全部应用")
                mData.add(0, null)
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun openTest(): Boolean {
                return false
            }

            override fun getListAdapter(): BaseSuperAdapter<ActionFuncGroupModel> {
                return ActionMainAdapter(baseContext, mData)
            }

            /**
             * Copies the loaded groups into listIconList first and only then inserts the null
             * header. Swapping these steps would carry the placeholder into every list that search
             * restores.
             */
            override fun updateList(dataCode: Int) {
                listIconList.clear()
                listIconList.addAll(list)
                list.add(0, null)
                super.updateList(dataCode)
            }

            /**
             * Fills the list from OpenPermsApi.getActionList. It replaces listIconList with that
             * result and appends it to list.
             */
            override fun getTestData(): MutableList<ActionFuncGroupModel> {
                listIconList = OpenPermsApi.getActionList() as ArrayList<ActionFuncGroupModel?>
                list.addAll(listIconList)
                return list
            }
        }
    }

    /**
     * Replaces the banners wholesale on each response. It then rebinds the header so default_close
     * picks up the first banner.
     */
    private fun getBannerData(){
        OpenWorkApi.getBanner {
            listBanner.clear()
            listBanner.addAll(it)
            refreshViewHelper.adapter.notifyItemChanged(0)
        }
    }

    /**
     * Wraps the server's icon list in the fixed-title group and rebinds the header. When the
     * callback runs it replaces any choices made before then.
     */
    private fun getMyActionIcon(){
        OpenPermsApi.getMyActionList(httpDialog){
            myIconGroupModel = ActionFuncGroupModel("日常办公", it)
            refreshViewHelper.adapter?.notifyItemChanged(0)
        }
    }

    /**
     * Position 0 is the header, bound from fragment state; every other position is a group drawn
     * as a four-column icon grid.
     */
    inner class ActionMainAdapter(context: Context, items: List<ActionFuncGroupModel>) :
        BaseSuperAdapter<ActionFuncGroupModel>(context, items, null){

        /**
         * Background colour of the search field.
         */
        var colorSerchBg = Color.parseColor("#F8F8F8")
        override fun offerMultiItemViewType(): IMulItemViewType<ActionFuncGroupModel> {
            return object : IMulItemViewType<ActionFuncGroupModel> {
                override fun getViewTypeCount(): Int {
                    return 2
                }

                override fun getItemViewLayoutId(viewType: Int): Int {
                    return if (viewType == -2) R.layout.layout_main_action_top else R.layout.layout_refresh_test_default_item
                }

                /**
                 * The type depends on position alone. Whatever sits at index 0 is drawn as the
                 * header, and a null at any later index binds as an empty group row.
                 */
                override fun getItemViewType(position: Int, bean: ActionFuncGroupModel?): Int {
                    return if (position == 0) -2 else 0
                }
            }
        }

        /**
         * The header re-applies its text, listeners and icon visibility on every bind, because
         * notifyItemChanged(0) and notifyDataSetChanged rebind the same views with new state.
         */
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ActionFuncGroupModel?) {
            when(viewType){
                -2->{
                    val et = helper.findViewById<EditText>(R.id.default_search)
                    et.layoutRoundBackWithBack(colorSerchBg)
                    // Only the keyboard search action is handled. Focus is cleared, the trimmed
                    // text is searched, the keyboard is hidden, and returning true consumes the
                    // event. Other actions return false so the field handles them itself.
                    et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                et.clearFocus()
                                val keyStr = v.getText().toString().trim()
                                getSearchData(keyStr)
                                hideInputManager()
                                return true
                            }
                            return false
                        }
                    })
                    // The header binds before the banners arrive, and the server may have none.
                    listBanner.firstOrNull()?.let { helper.setImageResource(R.id.default_close, it.resId) }


                    // The label is reset here on each bind and may be overridden below: to the add
                    // label when the user has no icons, then to the done label while editing. The
                    // editing check runs last, so it wins.
                    val editBtn = helper.findViewById<TextView>(R.id.action_edit)
                    editBtn.text = "编辑"
                    editBtn.layoutRoundBack(5f,Color.parseColor("#3C87F6"))
                    // The button starts or ends editing, and ending it saves the user's icons.
                    editBtn.setOnNoDoublecClick {
                        // The save runs before the flag flips, so it happens only when leaving
                        // edit mode. The full rebind gives every group's inner adapter the choose
                        // listener, or takes it away.
                        if (isEditing) saveMyActionIcon()
                        isEditing = !isEditing
                        notifyDataSetChanged()
                    }

                    val myActionLayout = helper.findViewById<View>(R.id.action_layout)
                    myActionLayout.layoutRoundBackWithBack(Color.WHITE)

                    helper.setText(R.id.action_title, "以下应用展示在工作台“日常办公”")

                    // All seven icon views are hidden first, so a shorter list after a removal
                    // leaves no stale icons; the branches then show the first n. With 3 icons,
                    // action_img1 to action_img3 become visible, each with the mipmap named
                    // action_type_ plus that icon's appNamePinyin, and 4 to 7 stay gone.
                    if (myIconGroupModel != null){
                        helper.setVisibility(View.GONE, R.id.action_img1, R.id.action_img2, R.id.action_img3,
                            R.id.action_img4, R.id.action_img5, R.id.action_img6, R.id.action_img7)
                        val itemIconSize = myIconGroupModel!!.list.size
                        when(itemIconSize){
                            // With no icons, the title switches to the empty-state text and the
                            // button offers to add.
                            0->{
                                editBtn.text = "+添加"
                                helper.setText(R.id.action_title, "暂无应用展示在工作台“日常办公”")
                            }
                            1->{
                                helper.setViewVisible(R.id.action_img1, View.VISIBLE)
                                helper.setBackgroundResource(R.id.action_img1, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[0].appNamePinyin}"))

                            }
                            2->{
                                helper.setViewVisible(R.id.action_img1, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img2, View.VISIBLE)
                                helper.setBackgroundResource(R.id.action_img1, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[0].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img2, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[1].appNamePinyin}"))

                            }
                            3->{
                                helper.setViewVisible(R.id.action_img1, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img2, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img3, View.VISIBLE)
                                helper.setBackgroundResource(R.id.action_img1, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[0].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img2, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[1].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img3, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[2].appNamePinyin}"))

                            }
                            4->{
                                helper.setViewVisible(R.id.action_img1, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img2, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img3, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img4, View.VISIBLE)
                                helper.setBackgroundResource(R.id.action_img1, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[0].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img2, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[1].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img3, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[2].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img4, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[3].appNamePinyin}"))

                            }
                            5->{
                                helper.setViewVisible(R.id.action_img1, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img2, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img3, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img4, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img5, View.VISIBLE)
                                helper.setBackgroundResource(R.id.action_img1, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[0].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img2, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[1].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img3, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[2].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img4, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[3].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img5, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[4].appNamePinyin}"))

                            }
                            6->{
                                helper.setViewVisible(R.id.action_img1, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img2, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img3, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img4, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img5, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img6, View.VISIBLE)
                                helper.setBackgroundResource(R.id.action_img1, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[0].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img2, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[1].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img3, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[2].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img4, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[3].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img5, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[4].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img6, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[5].appNamePinyin}"))

                            }
                            else->{
                                // Seven or more icons: only the first seven are drawn, so with ten
                                // icons the last three do not appear.
                                helper.setViewVisible(R.id.action_img1, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img2, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img3, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img4, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img5, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img6, View.VISIBLE)
                                helper.setViewVisible(R.id.action_img7, View.VISIBLE)
                                helper.setBackgroundResource(R.id.action_img1, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[0].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img2, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[1].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img3, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[2].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img4, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[3].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img5, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[4].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img6, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[5].appNamePinyin}"))
                                helper.setBackgroundResource(R.id.action_img7, BaseAppUtils.getMipmapByName(context, "action_type_${myIconGroupModel!!.list[6].appNamePinyin}"))

                            }
                        }
                    }
                    if (isEditing) editBtn.text = "完成"

                }
                // Item is null for the placeholder row that search appends when nothing matches,
                // which gives an empty title.
                0-> {
                    val itemLayout = helper.findViewById<View>(com.xx.base.ui.R.id.itemLayout)
                    itemLayout.layoutRoundBackWithBack(Color.WHITE)
                    val actionTitle = item?.title?:""
                    helper.setText(R.id.action_title, actionTitle)
                    val rv = helper.findViewById<RecyclerView>(R.id.refreshView)
                    rv.layoutManager = GridLayoutManager(context, 4)
                    // Rows reuse their views, so the decoration is added only when none is
                    // attached; adding it on every bind would stack one more each time. This
                    // anonymous decoration overrides nothing, so it adds no offsets.
                    if (rv.getItemDecorationCount() == 0) {
                        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {})
                    }
                    // A new inner adapter is built on each bind from this group's icons. A null
                    // item passes a null list. While editing, a tap chooses the icon instead of opening it.
                    rv.adapter = ActionMainAdapter2(context, item?.list,
                        onItemChooseListener = if (isEditing) { _, icon -> chooseMyActionIcon(icon) } else null)
                }
            }
        }

        /**
         * Rebuilds the list with the header at 0. An empty key restores every stored group;
         * otherwise checkList filters. If only the header is left, a null entry is appended so
         * that one empty group row follows it, so a key that matches nothing leaves [null, null].
         */
        fun getSearchData(searchKey:String){
            mData.clear()
            mData.add(0, null)
            if (searchKey == ""){
                mData.addAll(listIconList)
            }else{
                checkList(searchKey)
                if (mData.size == 1){
                    mData.add(null)
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Clears the list and re-adds the header itself, so it does not rely on the caller's
         * setup. A group whose title contains the key is kept whole. Otherwise a new group with
         * the same title holds only the icons whose appNameZh contains the key, and the group is
         * dropped when none do. Key "a" against group "b" with icons "ab" and "c" gives group "b"
         * with just "ab".
         */
        fun checkList(searchKey:String){
            mData.clear()
            mData.add(null)
            for ( itemGroup in listIconList) {
                // Null entries such as a header placeholder are skipped.
                if (itemGroup != null){
                    // Matching is a case-sensitive substring test, and a whole-title match skips
                    // the per-icon filter.
                    if (itemGroup.title.contains(searchKey)){
                        mData.add(itemGroup)
                    }else{
                        val itemList = itemGroup.list
                        val newList = arrayListOf<ActionFuncIconModel>()
                        
                        itemList.forEach { 
                            if (it.appNameZh.contains(searchKey)){
                                newList.add(it)
                            } 
                        } 
                        
                        if (newList.isNotEmpty()){
                            val newItemGroup = ActionFuncGroupModel(itemGroup.title, newList)
                            mData.add(newItemGroup)
                        }
                    }
                }
            }
        }
    }

}
