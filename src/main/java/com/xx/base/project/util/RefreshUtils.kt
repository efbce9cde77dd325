/*
 * Settles a SmartRefreshLayout and MultipleStatusView after a paged load, treating page 1 as
 * pull-to-refresh and later pages as load-more.
 */
package com.xx.base.project.util

import com.classic.common.MultipleStatusView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

object RefreshUtils {

    fun <T> processDataWithRefresh(
        pageNum: Int,
        data: MutableList<T>?,
        refreshLayout: SmartRefreshLayout,
        statusView: MultipleStatusView,
    ) {
        statusView.showContent()
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }

        // Null or empty data switches to the empty state on any page, replacing the content shown
        // above.
        if (data.isNullOrEmpty()) {
            statusView.showEmpty()
        }
    }

    fun processFailDataWithRefresh(
        pageNum: Int,
        refreshLayout: SmartRefreshLayout,
        statusView: MultipleStatusView,
    ) {
        statusView.showContent()
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            // Only a failed first page shows the empty state; a failed later page keeps the items
            // already loaded.
            statusView.showEmpty()
        } else {
            refreshLayout.finishLoadMore()
        }
    }
}
