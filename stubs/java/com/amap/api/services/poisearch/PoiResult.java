// Stand-in for AMap's place search answer (com.amap.api.services.poisearch.PoiResult): the places found. The
// stand-in search finds none and answers with no result, so none is made here.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> pois = new ArrayList<>();

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
