/*
 * Wraps one row view and caches child lookups in a SparseArray keyed by view id, so each id is
 * normally searched in the view tree once per holder. Every setter goes through findViewById. The
 * cast to TextView or ImageView therefore happens at the call, and an id of the wrong view type
 * throws a ClassCastException there. The image setters hand the found ImageView to the loader that
 * BaseImageUtils.create returns.
 */
package com.xx.base.org.superadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xx.base.org.util.image.BaseImageUtils;

/**
 * The holder of one row of a BaseSuperAdapter: finds the row's views by id (cached) and sets them;
 * every setter returns the holder so that calls chain.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {
    /**
     * Views by id, filled lazily. A lookup that finds nothing stores null, so the next call for
     * that id searches the tree again.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            // On the first request for this id, search the row once and remember the result.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked here; a caller asking for the wrong view type gets a
        // ClassCastException where it uses the result.
        return (V) view;
    }

    public SuperViewHolder setText(int id, CharSequence text) {
        this.<TextView>findViewById(id).setText(text);
        return this;
    }

    public SuperViewHolder setTextColor(int id, int color) {
        this.<TextView>findViewById(id).setTextColor(color);
        return this;
    }

    public SuperViewHolder setViewVisible(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
        return this;
    }

    /**
     * Both (id, visibility) and (visibility, one id) reach here: a view id is never View.VISIBLE,
     * INVISIBLE or GONE, so a second argument that is none of them is the id.
     */
    public SuperViewHolder setVisibility(int id, int visibility) {
        // For example, setVisibility(View.GONE, R.id.x) resolves to this two-int overload with
        // visibility holding the id, so the arguments are swapped before use.
        if (visibility != View.VISIBLE && visibility != View.INVISIBLE && visibility != View.GONE) {
            return setViewVisible(visibility, id);
        }
        return setViewVisible(id, visibility);
    }

    /**
     * Applies the same visibility to each listed id, and an empty list changes nothing. A call
     * with a single id resolves to the two-int overload above, not to this one.
     */
    public SuperViewHolder setVisibility(int visibility, int... ids) {
        for (int id : ids) {
            setViewVisible(id, visibility);
        }
        return this;
    }

    public SuperViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }

    public SuperViewHolder setOnLongClickListener(int id, View.OnLongClickListener listener) {
        findViewById(id).setOnLongClickListener(listener);
        return this;
    }

    public SuperViewHolder setImageResource(int id, int resId) {
        this.<ImageView>findViewById(id).setImageResource(resId);
        return this;
    }

    public SuperViewHolder setBackgroundResource(int id, int resId) {
        findViewById(id).setBackgroundResource(resId);
        return this;
    }

    public SuperViewHolder setBackgroundColor(int id, int color) {
        findViewById(id).setBackgroundColor(color);
        return this;
    }

    /**
     * Loading goes through whichever loader BaseImageUtils.create() returns; this holder only
     * supplies the view and the URL.
     */
    public SuperViewHolder setImageByUrl(int id, String url) {
        BaseImageUtils.create().load_http_image(this.<ImageView>findViewById(id), url);
        return this;
    }

    public SuperViewHolder setRoundImageByUrl(int id, String url, int placeholderRes) {
        BaseImageUtils.create().loadRoundImage(this.<ImageView>findViewById(id), url, placeholderRes);
        return this;
    }
}
