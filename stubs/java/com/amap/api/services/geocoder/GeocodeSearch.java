// Stand-in for AMap's geocoding (com.amap.api.services.geocoder.GeocodeSearch), which needs AMap's own servers.
// There are no place names here: a reverse geocode answers on the main thread with the success code 1000 and an
// address written from the point's own coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    /** The coordinate system of a query's point. */
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers the listener later on the main thread, as a search that went out to a server would. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.point;
        String address = String.format(Locale.ROOT, "纬度 %.6f，经度 %.6f", point.getLatitude(), point.getLongitude());
        OnGeocodeSearchListener answerTo = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answerTo != null) {
                answerTo.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address)), 1000);
            }
        });
    }
}
