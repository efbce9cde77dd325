package com.xx.base.org.superadapter;

/**
 * The view types of a BaseSuperAdapter showing rows of several layouts.
 */
public interface IMulItemViewType<T> {
    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getItemViewLayoutId(int viewType);
}
