/*
 * Callback for a tap on a whole row, given its view type and position.
 */
package com.xx.base.org.superadapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int viewType, int position);
}
