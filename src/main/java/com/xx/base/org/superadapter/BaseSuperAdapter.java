/*
 * A single adapter serves both RecyclerView and ListView or GridView. RecyclerView goes through
 * onCreateViewHolder and onBindViewHolder, and ListView goes through getView, which reuses holders
 * kept in view tags. Both paths end in bind, which wires the item and child click listeners and
 * then calls onBind. Each edit method changes mData and calls notifyDataSetChanged, and the
 * observer registered in the constructor forwards each RecyclerView notice to the
 * DataSetObservable that ListView observers listen on. Row layouts come from one resource id or
 * from the multi-type provider, which is asked once.
 */
package com.xx.base.org.superadapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xx.base.org.superadapter.listener.OnItemChildClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for RecyclerView, ListView and GridView alike. It shows the list it is given (not a copy:
 * the changes made through it are seen by the list's owner) in the layout it is given, or in the layouts of
 * offerMultiItemViewType() when that is null, and hands each row to onBind. A subclass may count more rows
 * than there are items (getItemCount); those rows are bound with a null item.
 */
public abstract class BaseSuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {
    protected Context mContext;
    public List<T> mData;
    protected Integer layoutResId;
    private IMulItemViewType<T> mulItemViewType;
    /**
     * Marks that offerMultiItemViewType has been asked, so a null answer is kept too and the
     * method is not called again.
     */
    private boolean mulItemViewTypeOffered;
    private final List<Integer> childClickViewIds = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener<T> onItemChildClickListener;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public BaseSuperAdapter(Context context, List<T> items, Integer layoutResId) {
        this.mContext = context;
        // mData is never null after this, so the list methods need no null check; a null items
        // gives the adapter a list of its own.
        this.mData = items == null ? new ArrayList<T>() : items;
        this.layoutResId = layoutResId;
        // A ListView or GridView learns of every change that a RecyclerView does.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // ListAdapter observers have no range notices, so each RecyclerView notice, whatever
            // its range, becomes one full notifyChanged.
            @Override
            public void onChanged() {
                dataSetObservable.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                dataSetObservable.notifyChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                dataSetObservable.notifyChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                dataSetObservable.notifyChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                dataSetObservable.notifyChanged();
            }
        });
    }

    /**
     * item is null for positions past the end of mData, such as extra rows a subclass adds through
     * getItemCount.
     */
    public abstract void onBind(SuperViewHolder helper, int viewType, int layoutPosition, T item);

    /**
     * The view types of a list of several row layouts; null for one layout.
     */
    public IMulItemViewType<T> offerMultiItemViewType() {
        return null;
    }

    private IMulItemViewType<T> getMulItemViewType() {
        // The first call from getItemViewType, onCreateViewHolder or getViewTypeCount fixes the
        // provider for the adapter's life.
        if (!mulItemViewTypeOffered) {
            mulItemViewType = offerMultiItemViewType();
            mulItemViewTypeOffered = true;
        }
        return mulItemViewType;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position gives null instead of throwing: with three items, positions -1
        // and 3 both give null.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMulItemViewType<T> mul = getMulItemViewType();
        return mul == null ? 0 : mul.getItemViewType(position, getItem(position));
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IMulItemViewType<T> mul = getMulItemViewType();
        // With one layout the view type is ignored and layoutResId is inflated for every row.
        int layout = mul == null ? layoutResId : mul.getItemViewLayoutId(viewType);
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        bind(holder, holder.getItemViewType(), position);
    }

    /**
     * Shared by both list kinds; listeners are set again on every bind, so each one holds the
     * position and item of the row now shown.
     */
    private void bind(final SuperViewHolder holder, final int viewType, final int position) {
        final T item = getItem(position);
        // A listener set after rows were bound reaches only the rows bound later, or all of them
        // after a notify.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, viewType, position);
                }
            });
        }
        if (onItemChildClickListener != null) {
            for (int id : childClickViewIds) {
                View child = holder.itemView.findViewById(id);
                // Ids that are not found in this row's layout are skipped, so child ids may belong
                // to only some view types.
                if (child != null) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemChildClickListener.onItemChildClick(viewType, v, position, item);
                        }
                    });
                }
            }
        }
        onBind(holder, viewType, position, item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemChildClickListener<T> getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * The child views whose clicks go to the OnItemChildClickListener.
     */
    public void addChildClickViewIds(int... ids) {
        for (int id : ids) {
            childClickViewIds.add(id);
        }
    }

    public void add(T item) {
        mData.add(item);
        // Each change redraws the whole list; no range notices are sent.
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void set(int position, T item) {
        mData.set(position, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mData.remove(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        // Passing mData itself must not clear it first, or both lists would end up empty; in that
        // case it only redraws.
        if (items != mData) {
            mData.clear();
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * The id field of the last item, for paging by last id; "0" when the list is empty or the item has no id.
     */
    public String getLastId() {
        // On an empty list, size - 1 is -1 and getItem gives null, so the loop does not run and
        // "0" is returned.
        T last = getItem(mData.size() - 1);
        for (Class<?> c = last == null ? null : last.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // Looks up a field named id class by class. For an item of class B extending A
                // where only A declares id = 42, B's lookup fails and A gives "42"; a null id
                // gives the text "null".
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                return String.valueOf(field.get(last));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // A field that cannot be read ends the search with "0".
                break;
            }
        }
        return "0";
    }

    // ListAdapter, for ListView and GridView

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        SuperViewHolder holder;
        // A new row stores its holder in the view tag, and a reused convertView hands it back;
        // ListView reuses views only within the same view type.
        if (convertView == null) {
            holder = onCreateViewHolder(parent, viewType);
            holder.itemView.setTag(holder);
        } else {
            holder = (SuperViewHolder) convertView.getTag();
        }
        bind(holder, viewType, position);
        return holder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        IMulItemViewType<T> mul = getMulItemViewType();
        // ListView needs each view type from getItemViewType to be below this count, so the
        // provider's types must run from 0.
        return mul == null ? 1 : mul.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers added here hear every change through the forwarder set up in the constructor.
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
