/*
 * Paging modes for the refresh helper: no paging, a page number, or a cursor from the last loaded
 * id.
 */
package com.welvotra.org.base.refresh.util;

public enum PageType {
    NO_PAGE,
    BY_PAGE,
    BY_LAST_ID
}
