/*
 * Provides number display and paging helpers for lists.
 */
package com.xx.base.project.ext

import java.math.BigDecimal

/**
 * 数量、单价的显示：去掉小数末尾的 0（12.50 → "12.5"，3.0 → "3"），null 显示 "0"。
 */
fun Number?.format(): String {
    if (this == null) {
        return "0"
    }
    // Going through toString keeps a Double such as 0.1 as "0.1" rather than its exact binary
    // expansion.
    val decimal = if (this is BigDecimal) this else BigDecimal(toString())
    return decimal.stripTrailingZeros().toPlainString()
}

/**
 * 分页保护：加载更多（pageNum 已加 1）失败或没有数据时退回上一页，下次上拉仍请求这一页；第一页不变。
 * 返回之后要用的 pageNum。
 */
fun oneProtect(pageNum: Int, isFirstPage: Boolean, isbIsErro: Boolean, isEmpty: Boolean = false): Int {
    // For example, page 3 of a load-more that fails returns 2.
    if (!isFirstPage && (isbIsErro || isEmpty)) {
        return pageNum - 1
    }
    return pageNum
}
