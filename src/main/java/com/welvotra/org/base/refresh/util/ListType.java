/*
 * Lists the supported list widgets, each with the content layout that the refresh helper inflates
 * by default.
 */
package com.welvotra.org.base.refresh.util;

import com.welvotra.org.R;

public enum ListType {
    ListView(R.layout.refresh_listview),
    RecylerView(R.layout.refresh_recylerview);
    public int contentId;
    ListType(int contentId) {
        this.contentId=contentId;
    }
}
