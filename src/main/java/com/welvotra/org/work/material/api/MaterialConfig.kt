/*
 * Opens MaterialActivity on one of four starting fragments, chosen by a page-type number and
 * passed as the "defaultPage" extra, along with any extras that page needs. Also holds the
 * event-bus key strings and page-type numbers that callers share; all of these except
 * PAGE_TYPE_LIST can be read anywhere but set only inside this object.
 */
package com.welvotra.org.work.material.api

import android.content.Context
import com.welvotra.org.R
import com.welvotra.org.work.material.MaterialActivity
import com.welvotra.org.work.material.model.MaterialModel
import org.jetbrains.anko.startActivity

object MaterialConfig {
    var LIVEEVENTBUS_KEY_FOR_ADD_SUB: String = "material_LIVEEVENTBUS_KEY_FOR_ADD_SUB"
        private set
    var LIVEEVENTBUS_KEY_FOR_EDIT_SUB: String = "material_LIVEEVENTBUS_KEY_FOR_EDIT_SUB"
        private set

    var LIVEEVENTBUS_KEY_FOR_CHOOSE_MATERIAL: String = "material_LIVEEVENTBUS_KEY_FOR_CHOOSE_MATERIAL"
        private set

    var LIVEEVENTBUS_KEY_FOR_EDIT_LIST: String = "material_LIVEEVENTBUS_KEY_FOR_EDIT_LIST"
        private set

    val PAGE_TYPE_LIST: Int = 0
    var PAGE_TYPE_CAILIAOQINGDAN: Int = 2
        private set
    var PAGE_TYPE_CHOOSE: Int = 1
        private set
    var PAGE_TYPE_DETAIL: Int = 3
        private set

    /**
     * Page types are compared in order, and a value matching none of them starts nothing. For
     * example, type 1 with no params opens the choose page with no preselected list.
     */
    fun goFragment(context: Context, materialPageType: Int, vararg params: Any?) {
        if (materialPageType == PAGE_TYPE_LIST) {
            context.startActivity<MaterialActivity>("defaultPage" to R.id.materialListFragment)
        } else if (materialPageType == PAGE_TYPE_CAILIAOQINGDAN) {
            context.startActivity<MaterialActivity>("defaultPage" to R.id.materialProjectListFragment)
        } else if (materialPageType == PAGE_TYPE_CHOOSE) {
            if (params.size > 0) {
                // The first param must be an ArrayList of MaterialModel, which is sent as the
                // current selection.
                context.startActivity<MaterialActivity>("defaultPage" to R.id.materialListChooseFragment, "selectMaterialList" to params[0] as ArrayList<MaterialModel>)
            } else {
                context.startActivity<MaterialActivity>("defaultPage" to R.id.materialListChooseFragment)
            }
        } else if (materialPageType == PAGE_TYPE_DETAIL) {
            // Needs at least one param, a Long id, and the detail page is always opened view-only.
            context.startActivity<MaterialActivity>("defaultPage" to R.id.materialDetailFragment, "id" to params[0] as Long, "onlyShow" to true)
        }
    }
}
