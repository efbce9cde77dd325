package com.xx.base.org.superadapter.listener;

import android.view.View;

/**
 * A click on one of the child views that BaseSuperAdapter.addChildClickViewIds registered.
 */
public interface OnItemChildClickListener<T> {
    void onItemChildClick(int viewType, View view, int position, T item);
}
