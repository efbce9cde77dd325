package com.xx.base.project.ext

import org.junit.Assert.assertEquals
import org.junit.Test

/** Load-more raises pageNum before its request; a page that fails or comes back empty is asked again on the next pull. */
class OneProtectTest {

    @Test
    fun failedOrEmptyLoadMoreGoesBackOnePageAndTheFirstPageStays() {
        assertEquals(2, oneProtect(3, isFirstPage = false, isbIsErro = true))
        assertEquals(2, oneProtect(3, isFirstPage = false, isbIsErro = false, isEmpty = true))
        assertEquals(3, oneProtect(3, isFirstPage = false, isbIsErro = false, isEmpty = false))
        assertEquals(1, oneProtect(1, isFirstPage = true, isbIsErro = true))
    }
}
