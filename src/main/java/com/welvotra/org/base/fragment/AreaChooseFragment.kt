/*
 * Shows a three-level area picker in one list, where picking an entry replaces the list with that
 * entry's children. The `step` field records the current level, from 1 to 3. `choose` moves down a
 * level and `back` moves up, and both update the title and the adapter. Picking at level 3 hands
 * the three picked models to the activity-scoped `AreaChooseViewModel` and pops this fragment off
 * the navigation stack. At level 1, `back` pops it without setting a result.
 */
package com.welvotra.org.base.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.welvotra.org.R
import com.welvotra.org.base.model.AreaModel
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.getAreaList
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDensityUtils

class AreaChooseFragment : BaseRefreshFragment<AreaModel>() {
    /**
     * Level of the list now shown: 1 is the `getAreaList` entries, 2 is the children of
     * `areaModelPro`, and 3 is the children of `areaModelCity`. It stays between 1 and 3 because
     * `choose` at 3 and `back` at 1 leave the fragment instead of changing it.
     */
    var step: Int = 1

    var areaModelPro: AreaModel? = null
    var areaModelCity: AreaModel? = null
    var areaModelCountry: AreaModel? = null
    lateinit var areaChooseViewModel: AreaChooseViewModel

    var isShowTitle: Boolean = false
    var showTitleStr: String = ""

    override fun hasBundle(args: Bundle?) {
        super.hasBundle(args)
        args?.let {
            // `showTitleStr` is read only when the flag is true; otherwise it keeps its empty
            // default.
            isShowTitle = it.getBoolean("isShowTitle")
            if (isShowTitle){
                showTitleStr = it.getString("showTitleStr","")
            }
        }
    }

    override fun onFirstUserVisible() {
        // The provider is scoped to the activity, so other fragments of the same activity get this
        // instance and can observe the result. `choose` at step 3 needs it to be assigned first.
        areaChooseViewModel = ViewModelProvider(activity!!).get(AreaChooseViewModel::class.java)
        super.onFirstUserVisible()
    }

    override fun getHelper(): RefreshViewHelper<AreaModel> {
        return object : RefreshViewHelper<AreaModel>(activity) {
            override fun isShowTopSpace(): Boolean {
                return true
            }

            override fun getListAdapter(): BaseSuperAdapter<AreaModel> {
                return AreaChooseAdapter(this@AreaChooseFragment.baseContext, mData)
            }

            /**
             * Supplies the top-level list. `back` at step 2 restores the same `getAreaList`
             * result.
             */
            override fun getTestData(): MutableList<AreaModel> {
                return getAreaList().toMutableList()
            }

            override fun getUrl(): String? {
                return null
            }

            override fun getParam(): Array<out Any> {
                return arrayOf()
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun initTop(view: View?) {
                super.initTop(view)
                // With a title, the top frame becomes a grey banner holding `showTitleStr` and the
                // spacer is hidden. `choose` hides this banner when it leaves level 1, and `back`
                // to level 1 shows it again.
                if (isShowTitle){
                    default_top.setBackgroundColor(Color.parseColor("#f8f8f8"))
                    val padding = BaseDensityUtils.dip2px(14f)
                    default_top.setPadding(padding, padding, padding, padding)
                    val text = TextView(this@AreaChooseFragment.baseContext)
                    text.text = showTitleStr
                    default_top.addView(text,FrameLayout.LayoutParams(-1,-2))
                    text.textSize = 14f
                    text.setTextColor(Color.parseColor("#909399"))
                    default_top_space.visibility = View.GONE
                }
            }
            override fun initOtherView() {
                titleLayout.setStatuBarView().setTitleText("选择地区")
                titleLayout.view_layout_title_left.setOnClickListener {
                    back()
                }
            }
            override fun openTest(): Boolean {
                return true
            }
        }
    }

    /**
     * Steps up one level by restoring the parent list and title. For example, at step 3 it shows
     * `areaModelPro`'s children and `step` becomes 2; at step 2 it shows the top list and `step`
     * becomes 1. At step 1 it closes the picker.
     */
    fun back() {
        when (step) {
            1 -> {
                NavHostFragment.findNavController(this).popBackStack()
            }

            2 -> {
                if (isShowTitle) {
                    requireView().findViewById<FrameLayout>(R.id.default_top).visibility =
                        View.VISIBLE
                    requireView().findViewById<Space>(R.id.default_top_space).visibility =
                        View.GONE
                }
                refreshViewHelper.titleLayout.setTitleText("选择地区")
                refreshViewHelper.adapter?.replaceAll(getAreaList())
                step--
            }

            // `areaModelCity` keeps its old value here; the next `choose` at step 2 overwrites it.
            3 -> {
                refreshViewHelper.titleLayout.setTitleText(areaModelPro?.name ?: "")
                refreshViewHelper.adapter?.replaceAll(areaModelPro?.list)
                step--
            }
        }
    }

    /**
     * Records the tapped model for the current level and shows its children. At step 3 it finishes
     * the pick instead.
     */
    fun choose(areaModel: AreaModel) {
        when (step) {
            1 -> {
                requireView().findViewById<FrameLayout>(R.id.default_top).visibility = View.GONE
                requireView().findViewById<Space>(R.id.default_top_space).visibility = View.VISIBLE
                areaModelPro = areaModel
                refreshViewHelper.titleLayout.setTitleText(areaModelPro?.name ?: "")
                refreshViewHelper.adapter?.replaceAll(areaModel.list)
                step++
            }

            2 -> {
                areaModelCity = areaModel
                refreshViewHelper.titleLayout.setTitleText(areaModelCity?.name ?: "")
                refreshViewHelper.adapter?.replaceAll(areaModel.list)
                step++
            }

            3 -> {
                areaModelCountry = areaModel
                // The `!!` calls hold because steps 1 and 2 assign `areaModelPro` and
                // `areaModelCity` before `step` can reach 3.
                areaChooseViewModel.setChooseResult(areaModelPro!!, areaModelCity!!, areaModelCountry!!)
                NavHostFragment.findNavController(this).popBackStack()
            }
        }
    }


    inner class AreaChooseAdapter(context: Context, items: List<AreaModel>) : BaseSuperAdapter<AreaModel>(
        context,
        items,
        R.layout.default_item_text
    ) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: AreaModel) {
            helper.setText(R.id.default_text, item.name)
            // Each row passes its own item to `choose`, which reads it according to the current
            // `step`.
            helper.itemView.setOnClickListener { choose(item) }
        }
    }
}
