package com.xx.base.org.superadapter;

/**
 * An IMulItemViewType whose subclass names the layout of each view type in getLayoutId.
 */
public abstract class SimpleMulItemViewType<T> implements IMulItemViewType<T> {
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public abstract int getLayoutId(int viewType);

    @Override
    public int getItemViewLayoutId(int viewType) {
        return getLayoutId(viewType);
    }
}
