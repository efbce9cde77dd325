/*
 * Shows one qualification category as a searchable list. The bundle picks the category and title,
 * and the refresh helper loads dictionary entries for that category. Each successful load is
 * copied into array, so typing in the search box filters locally without another request. Tapping
 * an entry leaves the screen and posts the choice on the event bus, where the main screen picks it
 * up.
 */
package com.welvotra.org.orgz.manage.qualifications.choose

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils

/**
 * 描述: 资质列表选择，支持搜索
 */
class QualificationsChooseListFragment : BaseRefreshFragment<SystemDataModel>() {


    /**
     * This stays general contracting only when no bundle arrives at all; a bundle that lacks the
     * key sets professional contracting instead.
     */
    var buildType = QualificationsChooseFragment.QUALI_TYPE_DEFAULT
    var defaultTitle = "资质类型选择"
    /**
     * Unfiltered copy of the last successful load; search replaces the adapter's list, never this
     * one.
     */
    var array = arrayListOf<SystemDataModel>()

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        bundle?.let {
            buildType =
                it.getString("buildType", QualificationsChooseFragment.QUALI_TYPE_ZHUANYE)
            // Any type other than labor or professional, including general contracting, gets the
            // general contracting title.
            when (buildType) {
                QualificationsChooseFragment.QUALI_TYPE_LAOWU -> defaultTitle = "劳务分包资质选择"
                QualificationsChooseFragment.QUALI_TYPE_ZHUANYE -> defaultTitle = "专业承包资质选择"
                else -> defaultTitle = "总承包资质选择"
            }
        }
    }

    override fun getHelper(): RefreshViewHelper<SystemDataModel> {
        return object : RefreshViewHelper<SystemDataModel>(baseContext) {
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/system/dict/data/list";
            }

            /**
             * Sent as the key dictType with buildType as its value, so the request asks only for
             * entries of the chosen category.
             */
            override fun getParam(): Array<Any> {
                return arrayOf("dictType", buildType);
            }

            override fun initTop(root: View?) {
                super.initTop(root)
                viewStubTop.setLayoutResource(R.layout.default_search);
                val mRoot: View = viewStubTop.inflate();
                var mEditText = mRoot.findViewById<EditText>(R.id.default_search);
                mEditText.layoutRoundBackWithBack(Color.parseColor("#f8f8f8"));
                //设置搜索内容改变监听
                mEditText.afterTextChanged {
                    // The text is trimmed before filtering, so input made only of spaces shows the
                    // full list again.
                    onSearch(it.trim())
                }
            }

            override fun initOtherView() {
                titleLayout.setDefault(defaultTitle)
                    .view_layout_title_left
                    .setOnNoDoublecClick {
                        this@QualificationsChooseListFragment.goBack()
                    }
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun getListAdapter(): BaseSuperAdapter<SystemDataModel> {
                // The adapter wraps the helper's mData rather than array, so onSearch changes what
                // is shown without touching the stored copy.
                return QualificationChooseListAdapter(baseContext, mData);
            }

            /**
             * Only loads reporting code 0 are copied into array, which onSearch filters; each such
             * load replaces its contents.
             */
            override fun updateList(dataCode: Int) {
                if (dataCode == 0) {
                    array.clear()
                    array.addAll(list);
                }
                super.updateList(dataCode)
            }
        }
    }

    fun onSearch(keyWords: String) {
        if (BaseStringUtils.isNotEmpty(keyWords)) {
            // Matching is a case-insensitive substring test on dictLabel; for keyword "ab", the
            // label "XAbc" matches and "Axb" does not.
            refreshViewHelper.adapter.replaceAll(array.filter { it: SystemDataModel ->
                return@filter it.dictLabel.toLowerCase()
                    .contains(keyWords.toLowerCase());
            });
        } else {
            // Restores the whole stored array rather than reloading from the server.
            refreshViewHelper.adapter.replaceAll(array);
        }
    }

    inner class QualificationChooseListAdapter(context: Context?, items: List<SystemDataModel>) :
        BaseSuperAdapter<SystemDataModel>(context, items, R.layout.quas_choose_item) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: SystemDataModel
        ) {
            helper.setText(R.id.default_text, item.dictLabel)
            helper.findViewById<View>(R.id.default_text).layoutRoundBack()
            // Goes back first and then posts [buildType, dictValue, dictLabel]. The main screen's
            // observer reacts to that post by calling onBackPressed as well.
            helper.itemView.setOnNoDoublecClick {
                this@QualificationsChooseListFragment.goBack()
                LiveEventBus.get<Any>(QualificationsChooseFragment.LIVEVENT_KEY_FOR_QUALIFICATION).post(
                    arrayOf(
                        buildType,
                        item.dictValue,
                        item.dictLabel
                    )
                );
            }
        }
    }
}
