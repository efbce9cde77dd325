// Stand-in for AMap's place search (com.amap.api.services.poisearch.PoiSearch), which needs AMap's own servers.
// There are no place names here: a search answers on the main thread with no result.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    /** The code of a search that found nothing: there is no place search here. */
    private static final int NO_SEARCH = 0;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    /** A keyword search, optionally of a type of place and in a city, one page at a time; nothing reads it here. */
    public static class Query {
        public Query(String keyword, String type, String city) {
        }

        public void setPageSize(int pageSize) {
        }

        public void setPageNum(int pageNum) {
        }
    }

    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        OnPoiSearchListener answerTo = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answerTo != null) {
                answerTo.onPoiSearched(null, NO_SEARCH);
            }
        });
    }
}
