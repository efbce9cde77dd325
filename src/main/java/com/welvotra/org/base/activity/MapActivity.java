/*
 * Lets the user pick a place on an AMap map and posts its coordinates and address on the
 * LiveEventBus key "choose_map_address". There are three ways to choose: a one-shot location fix,
 * a tap on the map, or a pick from a keyword POI search. Each one replaces the single marker and
 * writes the shared currLocation and currAddress fields. A location fix or a tap clears the
 * address and starts an asynchronous reverse geocode that fills it in later, so the confirm button
 * refuses until that reply arrives. The lifecycle overrides forward to the MapView as the map SDK
 * requires.
 */
package com.welvotra.org.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welvotra.org.R;
import com.welvotra.org.base.view.GoldTitleLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.xx.base.org.util.BaseAppUtils;
import com.xx.base.org.util.BaseDensityUtils;
import com.xx.base.org.util.BaseStringUtils;
import com.xx.base.project.page.ProBaseActivity;
import com.xx.base.project.util.ProBaseToastUtils;

import java.util.ArrayList;

public class MapActivity extends ProBaseActivity {
    /**
     * Assigned in initView; the lifecycle forwards at the bottom of the class dereference it.
     */
    MapView mMapView =null;
    /**
     * Together with currAddress, this is the current selection. Confirm needs this to be non-null
     * and currAddress to be non-empty.
     */
    LatLonPoint currLocation = null;
    String currAddress = "";

    @Override
    public void initDefaultData(Intent intent) {
        // A caller may pre-seed the selection. Either extra is null when absent, and if both are
        // supplied, confirm succeeds without any further choice on the map.
        currLocation = intent.getParcelableExtra("currLocation");
        currAddress = intent.getStringExtra("currAddress");
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.map_activity);
    }

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        GoldTitleLayout titleLayout = findViewById(com.xx.base.project.R.id.titleLayout);
        titleLayout.setDefault("").setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is empty while a reverse geocode is still pending, so a point
                // without its address is rejected.
                if (currLocation != null && BaseStringUtils.isNotEmpty(currAddress)) {
                    // Receivers get an Object array with the LatLonPoint at index 0 and the
                    // address String at index 1, and must cast by position.
                    LiveEventBus.get("choose_map_address").post(new Object[]{currLocation, currAddress});
                    finish();
                } else {
                    ProBaseToastUtils.toast("请选择具体位置");
                }
            }
        });
        mMapView = findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        // Zoom buttons are hidden, but the my-location button stays available to recentre on the
        // device.
        mUiSettings.setMyLocationButtonEnabled(true);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // Only result code 1000 fills the address. With any other code, currAddress stays
                // empty and confirm keeps refusing.
                if (code == 1000) {
                    currAddress = result.getRegeocodeAddress().getFormatAddress();
                    ProBaseToastUtils.toast(result.getRegeocodeAddress().getFormatAddress());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        MyLocationStyle myLocationStyle = new MyLocationStyle();
//定位一次，且将视角移动到地图中心点。
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        // Fires when the location enabled in startLocation reports a fix.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Only one marker exists at a time; the previous one is removed before a new one
                // is added.
                if (marker != null) {
                    marker.destroy();
                }
                marker = aMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
                        .title("").snippet("DefaultMarker"));
                currLocation = new LatLonPoint(location.getLatitude(), location.getLongitude());
                // Cleared so confirm waits for the reverse geocode result below.
                currAddress = "";

                // Looks up the address within a radius of 100 around the point, in AMap's
                // coordinate system. The result arrives in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(currLocation, 100, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        });

        // A tap follows the same path as a location fix: move the marker, clear the address, then
        // reverse geocode.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                currLocation = new LatLonPoint(latLng.latitude, latLng.longitude);
                currAddress = "";
                if (marker != null) {
                    marker.destroy();
                }
                marker = aMap.addMarker(new MarkerOptions().position(latLng).title("").snippet("DefaultMarker"));
                RegeocodeQuery query = new RegeocodeQuery(currLocation, 100, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        });

        // Called after the listeners are registered so the first fix reaches them.
        checkOpenGPS();
        FrameLayout layout_search_main = findViewById(R.id.layout_search_main);
        // Gives the search box a light grey background with 12dp rounded corners.
        ShapeBuilder.create().Soild(Color.parseColor("#F8F8F8"))
                .Radius(BaseDensityUtils.dip2px(12f))
                .build(layout_search_main);
        EditText default_search = findViewById(R.id.default_search);
        default_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; other actions fall through.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The empty type and city arguments leave the keyword search without a
                    // category or city filter.
                    PoiSearch.Query query = new PoiSearch.Query(default_search.getText().toString().trim(), "", "");
                    // Requests only the first page of at most 10 results.
                    query.setPageSize(10);
                    query.setPageNum(1);
                    PoiSearch poiSearch = new PoiSearch(baseContext, query);

                    poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                        @Override
                        public void onPoiSearched(PoiResult poiResult, int i) {
                            // a failed search delivers no result
                            if (poiResult == null || poiResult.getPois() == null) {
                                return;
                            }
                            ArrayList<PoiItem> poiList = poiResult.getPois();
                            // Each label comes from PoiItem.toString, and its array index matches
                            // poiList, so the selected position maps straight back to the item.
                            String[] strings = new String[poiList.size()];
                            for (int s = 0; s < poiList.size(); ++s) {
                                strings[s] = poiList.get(s).toString();
                            }
                            new XPopup.Builder(baseContext).asBottomList("请选择地点", strings, new OnSelectListener() {
                                public void onSelect(int position, String address) {
                                    PoiItem itemAtIndex = poiList.get(position);
                                    // A POI pick takes its point from the item and skips the
                                    // reverse geocode.
                                    currLocation = itemAtIndex.getLatLonPoint();
                                    if (marker != null) {
                                        marker.destroy();
                                    }
                                    marker = aMap.addMarker(new MarkerOptions().position(new LatLng(currLocation.getLatitude(), currLocation.getLongitude())).title("").snippet("DefaultMarker"));
                                    // The address becomes the shown label text, so confirm works
                                    // right away.
                                    currAddress = address;
                                }
                            }).show();
                        }

                        @Override
                        public void onPoiItemSearched(PoiItem poiItem, int i) {

                        }
                    });
                    poiSearch.searchPOIAsyn();
                }
                // Returning false leaves the keyboard's default handling of the action in place.
                return false;
            }
        });
    }

    /**
     * Location display is turned on only when the location service is already on; otherwise the
     * user is sent to the system location settings. Map taps and search work either way.
     */
    private void checkOpenGPS(){
        if(BaseAppUtils.INSTANCE.isOPen(baseContext)){
            startLocation();
        }else{
            BaseAppUtils.INSTANCE.openLocationSetting(this);
        }
    }
    /**
     * 开启定位
     */
    public void startLocation() {
        // Turns on the my-location layer in the style set in initView, which leads to
        // onMyLocationChange.
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Assigned from the MapView in initView. The map, marker and search listeners all draw on it.
     */
    AMap aMap;
    /**
     * Shared by the three selection paths; each path destroys it before adding a replacement.
     */
    private Marker marker;
    private UiSettings mUiSettings;
    private GeocodeSearch geocoderSearch;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded so the MapView releases its map resources with the activity.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the MapView can restore its state through onCreate(savedInstanceState) in
        // initView.
        mMapView.onSaveInstanceState(outState);
    }

}
