/*
 * Drives a pull-to-refresh list screen: a subclass supplies the URL, parameters, adapter and
 * element type, and the helper inflates the list content, sends paged HTTP requests and routes
 * each result into the adapter or the empty view. initView must run first so refreshLayout,
 * viewList and adapter exist; setListViewStart or setListViewBoth then enable gestures, and
 * getData starts a load. getData moves page or lastId according to the load kind, getRefreshData
 * sends the request, and its callback fills list and hands off to updateList, refreshList or
 * loadMoreList. Those pick a has-data, no-data or error hook for the kind. page, oldPage, lastId,
 * list and the current view status are shared across these calls.
 */
package com.welvotra.org.base.refresh.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Space;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvotra.org.R;
import com.welvotra.org.base.api.GlodAntsHttpResultCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velmenia.lib.BaseHttpUtils;
import com.velmenia.lib.BaseResult;
import com.velmenia.lib.interfaces.data.IDataListener;
import com.velmenia.lib.interfaces.data.IDataListenerFilter;
import com.velmenia.lib.model.BaseErrorInfo;
import com.velmenia.lib.util.BaseJsonUtils;
import com.xx.base.org.superadapter.BaseSuperAdapter;
import com.xx.base.org.util.BaseDensityUtils;
import com.xx.base.org.util.BaseStringUtils;
import com.xx.base.project.http.WelvoTraDataListener;
import com.xx.base.project.view.dialog.ProBaseDialogUtils;
import com.xx.base.ui.viewgroup.BaseTitleLayout;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement getShowTitle, getUrl, getParam, getListAdapter and initOtherView; the
 * other getters are defaults meant to be overridden.
 */
public abstract class RefreshViewHelper<T> {

    public RefreshLayout refreshLayout;
    protected ViewStub viewStubTop, viewStubBottom, viewStubOther;
    protected FrameLayout default_top, default_bottom;
    protected Space default_top_space;
    public View contentView;
    protected String currUrl;
    protected Object[] currParams;
    public BaseSuperAdapter<T> adapter;
    /**
     * Nothing in this class adds to mData; its size only decides whether the empty view and the
     * all-data or no-all-data hooks apply, while fetched rows go to the adapter.
     */
    public List<T> mData = new ArrayList<T>();
    /**
     * Holds only the rows of the latest response; it is cleared before each request and then
     * replaced by the parsed result, so after a failure it stays empty.
     */
    public List<T> list = new ArrayList<T>();
    public Context context;
    public int mContentViewLayoutId;
    public View viewList;
    protected Dialog dataDialog;
    public BaseTitleLayout titleLayout;
    public Activity activity;
    /**
     * The plain request kinds take the list from the response body or the resultCode path; the
     * with_other kinds parse the raw result string so extra values can also be read into
     * listOtherResult.
     */
    public static final int request_post = 0;
    public static final int request_get = 1;
    public static final int request_post_with_other = 2;
    public static final int request_get_with_other = 3;
    /**
     * Load kinds passed to getData; the same values are reused as the eventType argument of the
     * has-data, no-data and error hooks.
     */
    public static final int data_firstload = 0;
    public static final int data_refresh = 1;
    public static final int data_loadmore = 2;
    /**
     * View statuses for changeViewByStatus; only view_default and view_empty change what the
     * refresh layout shows.
     */
    public static final int view_default = 0;
    public static final int view_empty = 1;
    public static final int view_error = 2;
    /**
     * Starts at view_default, so a first changeViewByStatus(view_default) returns without touching
     * the layout.
     */
    private int viewStatu = 0;
    public Class objClz = null;
    /**
     * Holds one entry per otherResultCode key, in the same order, filled by
     * getListWhenHasOtherResult.
     */
    public List<String> listOtherResult = new ArrayList<String>();


    //如果设置了mEmptyView将不会使用getEmptyViewLayoutId()
    public View mEmptyView = null;

    /**
     * Chooses the empty view in this order: a preset mEmptyView, then getEmptyView(), then
     * inflating getEmptyViewLayoutId(), where an id of 0 falls back to default_empty.
     */
    public void initEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = getEmptyView();
        }
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(context).inflate(getEmptyViewLayoutId() == 0 ? R.layout.default_empty : getEmptyViewLayoutId(), null);
        }
    }


    /**
     * The context is cast straight to Activity, so passing any other kind of Context throws a
     * ClassCastException.
     */
    public RefreshViewHelper(Context context) {
        this.context = context;
        activity = (Activity) context;
        // Reads T from the direct generic superclass, so the concrete class must extend
        // RefreshViewHelper with a concrete class argument; e.g. new
        // RefreshViewHelper<Item>(ctx){...} yields Item.class, while a raw subclass fails the
        // ParameterizedType cast.
        objClz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public RefreshViewHelper(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
        objClz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public RefreshViewHelper(Activity activity) {
        this.context = activity;
        this.activity = activity;
        objClz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Passed to the HTTP helper as initTest, together with getTestResultData as the result;
     * openTest instead skips the request entirely.
     */
    public boolean openResultTest() {
        return false;
    }

    /**
     * When true, getData skips the URL check, the paging updates and the network, and feeds
     * getTestData through getTestRefreshData.
     */
    public boolean openTest() {
        return false;
    }

    protected List<T> getTestData() {
        return null;
    }

    protected String getTestResultData() {
        return "";
    }

    abstract public boolean getShowTitle();


    /**
     * BY_PAGE advances page on load more, BY_LAST_ID asks the adapter for the last id, and NO_PAGE
     * leaves both untouched.
     */
    public PageType getPageType() {
        return PageType.BY_PAGE;
    }

    public ListType getListType() {
        return ListType.RecylerView;
    }

    /**
     * Returning 0 uses the layout of getListType(); any other id replaces it and must contain a
     * view with id refreshView.
     */
    public int getContentViewLayoutId() {
        return 0;
    }

    public View getEmptyView() {
        return null;
    }

    public int getEmptyViewLayoutId() {
        return R.layout.default_empty;
    }

    /**
     * Compared in onFinal with the size of the last response to decide whether more data may
     * exist.
     */
    public int getPageSize() {
        return 20;
    }

    /**
     * page is the page being requested and oldPage the one before a load more, so an empty or
     * failed load more can step back; lastId is the cursor for BY_LAST_ID.
     */
    protected int page = 1;
    protected int oldPage = 1;
    protected String lastId = "0";

    private boolean isCanRefresh = false, isCanLoadMore = false;

    /**
     * Page number that first load and refresh reset page to.
     */
    public int getFirstPage() {
        return 1;
    }


    abstract public String getUrl();

    abstract public Object[] getParam();

    /**
     * Decides both how getRefreshData sends the request and how onSuccess reads the list.
     */
    public int getRequstType() {
        return request_post;
    }


    //=============================================原始设置===========================================

    abstract protected BaseSuperAdapter<T> getListAdapter();

    abstract protected void initOtherView();


    protected boolean isHasDivider() {
        return false;
    }


    protected void initRefreshHeadAndFooter() {
    }

    //结果所在的 json 路径，null 时不使用
    public String[] getResultCode() {
        // Each key goes one level deeper, e.g. {"data","list"} reads result.data.list; plain post
        // and get pass it to the data listener filter, and with_other requests pass it to
        // getListWhenHasOtherResult.
        return null;
    }

    //其它结果的 key
    public String[] getOtherResultCode() {
        // Keys read from the top-level result object of with_other requests; if there are none,
        // onSuccess leaves list empty and the response counts as empty.
        return null;
    }

    public boolean getShowNoDataMsg() {
        return true;
    }

    public boolean getShowErrorMsg() {
        return true;
    }

    public boolean isShowEmptyView() {
        return true;
    }

    public boolean isShowTopSpace() {
        return false;
    }

    public boolean getShowNoDataMsg1() {
        return false;
    }

    public boolean getShowNoDataMsg2() {
        return true;
    }

    public boolean getShowNoDataMsg3() {
        return true;
    }

    public void initTitle(View view) {

    }

    protected void initTop(View view) {
        // The space is only made visible when isShowTopSpace() is true; otherwise it keeps the
        // visibility set in the layout.
        default_top_space = (Space) view.findViewById(R.id.default_top_space);
        if (isShowTopSpace()) {
            default_top_space.setVisibility(View.VISIBLE);
        }
        default_top = (FrameLayout) view.findViewById(R.id.default_top);
        viewStubTop = (ViewStub) view.findViewById(R.id.viewStubTop);
    }

    protected void initBottom(View view) {
        default_bottom = (FrameLayout) view.findViewById(R.id.default_bottom);
        viewStubBottom = (ViewStub) view.findViewById(R.id.viewStubBottom);
    }

    protected void initCoverView(View view) {
        viewStubOther = (ViewStub) view.findViewById(R.id.viewStubOther);
    }


    /**
     * Order matters: initListView sets viewList and the empty view before initOtherView runs,
     * initAdapter needs viewList to attach the adapter, and initDividerHeight casts viewList.
     */
    public void initView(View view) {
        titleLayout = (BaseTitleLayout) view.findViewById(com.xx.base.project.R.id.titleLayout);
        if (titleLayout != null) {
            // The title is hidden with GONE, so it takes no space when getShowTitle() is false.
            titleLayout.setVisibility(getShowTitle() ? View.VISIBLE : View.GONE);
            initTitle(titleLayout);
        }
        initTop(view);
        initBottom(view);
        initCoverView(view);
        initListView(view);
        initOtherView();
        initAdapter();
        initDividerHeight();
    }



    /**
     * 初始化列表
     */
    public void initListView(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // e.g. getContentViewLayoutId() returning 0 with the default RecylerView type inflates
        // refresh_recylerview.
        mContentViewLayoutId = getContentViewLayoutId() == 0 ? getListType().contentId : getContentViewLayoutId();
        contentView = LayoutInflater.from(context).inflate(mContentViewLayoutId, null);
        refreshLayout.setRefreshContent(contentView);
        if (refreshLayout != null) {
            // Both gestures start disabled; setListViewStart or setListViewBoth turn them on.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            // viewList is the view with id refreshView inside the inflated content; initAdapter
            // and initDividerHeight cast it by type.
            viewList = contentView.findViewById(R.id.refreshView);
            if (isShowEmptyView()) {
                initEmptyView();
            }
            initRefreshHeadAndFooter();
        }
    }


    protected int getDividerHeight() {
        return BaseDensityUtils.dip2px(1.0f);
    }

    /**
     * The cast follows getListType(), so refreshView must be the matching ListView or
     * RecyclerView; a ListView without a divider gets height 0, and a RecyclerView without one
     * gets no decoration.
     */
    protected void initDividerHeight() {
        if (getListType() == ListType.ListView) {
            if (isHasDivider())
                ((ListView) viewList).setDividerHeight(getDividerHeight());
            else
                ((ListView) viewList).setDividerHeight(0);
        } else if (getListType() == ListType.RecylerView) {
            if (isHasDivider()) {
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                // A vertical gray line is drawn between RecyclerView rows.
                dividerItemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#808080")));
                ((RecyclerView) viewList).addItemDecoration(dividerItemDecoration);
            }
        }
    }

    /**
     * Called from initAdapter only when viewList is a RecyclerView; override it for grids or other
     * layouts.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context);
    }

    /**
     * A null adapter or viewList leaves the list unbound, and getData later treats a null adapter
     * as nothing to load.
     */
    protected void initAdapter() {
        adapter = getListAdapter();
        if (adapter != null && viewList != null) {
            if (viewList instanceof ListView)
                ((ListView) viewList).setAdapter(adapter);
            else if (viewList instanceof RecyclerView) {
                ((RecyclerView) viewList).setLayoutManager(getLayoutManager());
                ((RecyclerView) viewList).setAdapter(adapter);
            } else if (viewList instanceof GridView)
                ((GridView) viewList).setAdapter(adapter);
        }
    }

    /**
     * Enables refresh only; a null listener leaves both gestures disabled, as initListView set
     * them.
     */
    protected void setListViewStart(OnRefreshListener listener) {
        if (listener != null) {
            this.isCanRefresh = true;
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(listener);
        }
    }

    /**
     * Enables both refresh and load more; a null listener leaves them disabled.
     */
    protected void setListViewBoth(OnRefreshLoadMoreListener listener) {
        if (listener != null) {
            this.isCanRefresh = true;
            this.isCanLoadMore = true;
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(listener);
        }
    }


    /**
     * kind is data_firstload, data_refresh or data_loadmore; isShowDialog only controls the
     * loading dialog.
     */
    public void getData(int kind, boolean isShowDialog) {
        if (openTest())
            getTestRefreshData(kind);
        else {
            currUrl = getUrl();
            // With no URL or no adapter nothing is requested: both spinners stop and the empty
            // view shows when enabled.
            if (BaseStringUtils.isEmpty(currUrl) || adapter == null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (isShowEmptyView())
                    changeViewByStatus(view_empty);
                return;
            }
            // First load and refresh restart paging: page goes back to getFirstPage(), or lastId
            // goes back to "0".
            if (kind == data_firstload || kind == data_refresh) {
                if (getPageType() == PageType.BY_PAGE) {
                    page = getFirstPage();
                    oldPage = page;
                } else if (getPageType() == PageType.BY_LAST_ID)
                    lastId = "0";
            } else if (kind == data_loadmore) {
                // Saves the current page so onEmpty and onFail can restore it; e.g. with page at
                // 3, a load more requests page 4 and returns to 3 if that page is empty or fails.
                // For BY_LAST_ID the cursor comes from the adapter's last item.
                oldPage = page;
                if (getPageType() == PageType.BY_PAGE) {
                    page++;
                } else if (getPageType() == PageType.BY_LAST_ID)
                    lastId = adapter.getLastId();
            }
            // Read again after paging changes, so a URL built from page or lastId uses the new
            // value.
            currUrl = getUrl();

            getRefreshData(kind, isShowDialog);
        }
    }


    //通过接口获取数据
    protected void getRefreshData(final int kind, boolean isShowDialog) {
        // Start time for the minimum spinner duration applied in onFinal.
        final long start = System.currentTimeMillis();
        currParams = getParam();
        if (isShowDialog) {
            // The dialog is reused across calls and handed to the HTTP helper.
            dataDialog = ProBaseDialogUtils.INSTANCE.showLoadDialog(context, dataDialog);
        }
        // Cleared before sending, so a failed request leaves list empty and onFinal then reports
        // no more data.
        list.clear();
        BaseHttpUtils baseHttpUtils = BaseHttpUtils.create(dataDialog);
        getShowNoDataMsg();
        final String[] otherResultCode = getOtherResultCode();
        final String[] resultCode = getResultCode();
        // Cleared here as well as in getListWhenHasOtherResult, so values from an earlier request
        // are never carried over.
        listOtherResult.clear();
        // Plain requests get the list at the resultCode path through the data listener filter;
        // with_other requests read the raw result instead.
        if ((getRequstType() == request_post || getRequstType() == request_get) && resultCode != null && resultCode.length > 0) {
            // 结果不在最外层时，按 resultCode 取结果
            baseHttpUtils.initIDataListenerFilter(new IDataListenerFilter() {
                @Override
                public IDataListener filterIDataListener(IDataListener dataListener) {
                    // The filter treats the listener as a WelvoTraDataListener and sets the result
                    // path on it.
                    return ((WelvoTraDataListener) dataListener).setResultCode(resultCode);
                }
            });
        }
        // objClz tells the HTTP helper which element type to parse result lists into.
        baseHttpUtils.initUrl(currUrl).initParams(currParams).initClass(objClz)
                .initTest(openResultTest()).initTestResult(getTestResultData())
                .initHttpResultCallBack(new GlodAntsHttpResultCallBack() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // with_other requests carry the raw result string, which is parsed here
                        // into list and listOtherResult.
                        if (getRequstType() == request_post_with_other || getRequstType() == request_get_with_other) {
                            String result = baseResult.getResult().getResult_str();
                            if (otherResultCode != null && otherResultCode.length > 0) {
                                getListWhenHasOtherResult(result, otherResultCode, resultCode);
                            }
                        } else {
                            // Plain requests already hold the parsed list.
                            list = baseResult.getResult().getResult_list();
                        }
                        // A null list is treated like an empty one.
                        if (list == null)
                            list = new ArrayList<>();
                        if (list.isEmpty()) {
                            // An empty response goes through onEmpty, which also restores page.
                            onEmpty(baseResult);
                        } else {
                            switch (kind) {
                                case data_firstload:
                                    updateList(0);
                                    break;
                                case data_refresh:
                                    refreshList(0);
                                    break;
                                case data_loadmore:
                                    loadMoreList(0);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onEmpty(BaseResult baseResult) {
                        super.onEmpty(baseResult);
                        // A page that came back empty is not kept, so the next load more asks for
                        // the same page again.
                        page = oldPage;
                        switch (kind) {
                            case data_firstload:
                                updateList(1);
                                break;
                            case data_refresh:
                                refreshList(1);
                                break;
                            case data_loadmore:
                                loadMoreList(1);
                                break;
                        }
                    }

                    @Override
                    public void onFail(BaseErrorInfo errorInfo) {
                        super.onFail(errorInfo);
                        // The same page rollback applies after a failure.
                        page = oldPage;
                        switch (kind) {
                            case data_firstload:
                                updateList(2);
                                break;
                            case data_refresh:
                                refreshList(2);
                                break;
                            case data_loadmore:
                                loadMoreList(2);
                                break;
                        }
                    }

                    @Override
                    public void onFinal(BaseResult result) {
                        super.onFinal(result);
                        // The elapsed time, at least 800 ms, is passed as the finish delay; e.g. a
                        // 300 ms request passes 800 and a 1200 ms request passes 1200.
                        int time = (int) (System.currentTimeMillis() - start);
                        time = time < 800 ? 800 : time;
                        switch (kind) {
                            case data_firstload:
                            case data_refresh:
                                refreshLayout.finishRefresh(time);
                                break;
                            case data_loadmore:
                                refreshLayout.finishLoadMore(time);
                                break;
                        }
                        // A short page ends load more: with the default page size of 20, 12 rows
                        // set no-more-data and 20 rows reset it; after a failure list is empty, so
                        // no-more-data is set.
                        if (list.size() < getPageSize()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }
                    }
                });
        // The post variants pass the parameters again just before sending, while the get variants
        // use those set earlier on the builder.
        if (getRequstType() == request_post) {
            baseHttpUtils.initParams(currParams).postList();
        } else if (getRequstType() == request_get) {
            baseHttpUtils.getList();
        } else if (getRequstType() == request_post_with_other) {
            baseHttpUtils.initParams(currParams).post();
        } else if (getRequstType() == request_get_with_other) {
            baseHttpUtils.get();
        }
    }

    //当有其他结果时被调用,列表放在list,其他结果放在listOtherResult
    protected void getListWhenHasOtherResult(String result, String[] otherResultCode, String[] resultCode) {
        // Walks resultCode one key at a time, e.g. {"data","rows"} on {"data":{"rows":[...]}}
        // yields the array text; a missing key gives an empty string, which fails to parse at the
        // next step and ends as "".
        String listJson = result;
        if (resultCode != null && resultCode.length > 0 && result != null && !"".equals(result)) {
            for (String code : resultCode) {
                try {
                    JSONObject jsonObject = new JSONObject(listJson);
                    listJson = jsonObject.optString(code);
                } catch (Exception e) {
                    listJson = "";
                    break;
                }
            }
        }
        try {
            // If parsing throws, list keeps its earlier value, which getRefreshData cleared before
            // the request.
            list = BaseJsonUtils.jsonToList(listJson, objClz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listOtherResult.clear();
        // Other values come from the top-level object, not from the resultCode path; each key adds
        // its string, or an empty string when the key is missing, which keeps positions aligned
        // with otherResultCode.
        if (otherResultCode != null && otherResultCode.length > 0 && result != null && !"".equals(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                for (String code : otherResultCode) {
                    try {
                        String data = jsonObject.optString(code);
                        listOtherResult.add(data);
                    } catch (Exception e) {
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //使用测试数据
    protected void getTestRefreshData(int kind) {
        // The test path mirrors the network outcome without touching page or lastId, and stops the
        // spinners after a fixed 800 ms without any no-more-data handling.
        list = getTestData();
        if (list == null)
            list = new ArrayList<>();
        if (list.isEmpty()) {
            switch (kind) {
                case data_firstload:
                    updateList(1);
                    break;
                case data_refresh:
                    refreshList(1);
                    break;
                case data_loadmore:
                    loadMoreList(1);
                    break;
            }
        } else {
            switch (kind) {
                case data_firstload:
                    updateList(0);
                    break;
                case data_refresh:
                    refreshList(0);
                    break;
                case data_loadmore:
                    loadMoreList(0);
                    break;
            }
        }
        switch (kind) {
            case data_firstload:
            case data_refresh:
                refreshLayout.finishRefresh(800);
                break;
            case data_loadmore:
                refreshLayout.finishLoadMore(800);
                break;
        }
    }

    /**
     * kind here is the outcome (0 has data, 1 empty, 2 error); the matching hook is called with
     * eventType data_firstload, and then the size of mData picks the all-data hook.
     */
    public void updateList(int kind) {
        switch (kind) {
            case 0:
                onHasDataEvent(0);
                break;
            case 1:
                onNoDataEvent(0);
                break;
            case 2:
                onNoDataError(0);
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    /**
     * Same outcome mapping as updateList, with eventType data_refresh.
     */
    protected void refreshList(int kind) {
        switch (kind) {
            case 0:
                onHasDataEvent(1);
                break;
            case 1:
                onNoDataEvent(1);
                break;
            case 2:
                onNoDataError(1);
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    /**
     * Same outcome mapping as updateList, with eventType data_loadmore.
     */
    protected void loadMoreList(int kind) {
        switch (kind) {
            case 0:
                onHasDataEvent(2);
                break;
            case 1:
                onNoDataEvent(2);
                break;
            case 2:
                onNoDataError(2);
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }


    //===********用于动态改变数据


    //显示有数据的状态
    protected void onHasDataEvent(int eventType) {
        // Switches back to the list content first, in case the empty view was showing.
        changeViewByStatus(view_default);
        switch (eventType) {
            case data_firstload:
                onHasDataEventForUpdate();
                break;
            case data_refresh:
                onHasDataEventForRefresh();
                break;
            case data_loadmore:
                onHasDataEventForLoadMore();
                break;
        }
    }

    //显示全部有数据的状态
    protected void onHasAllDataEvent() {

    }

    /**
     * A first load replaces all rows in the adapter.
     */
    protected void onHasDataEventForUpdate() {
        adapter.replaceAll(list);
    }

    protected void onHasDataEventForRefresh() {
        adapter.replaceAll(list);
    }

    /**
     * A load more appends to the rows already in the adapter.
     */
    protected void onHasDataEventForLoadMore() {
        adapter.addAll(list);
    }

    //没有数据的状态
    protected void onNoDataEvent(int eventType) {
        switch (eventType) {
            case data_firstload:
                onNoDataEventForUpdate();
                break;
            case data_refresh:
                onNoDataEventForRefresh();
                break;
            case data_loadmore:
                onNoDataEventForLoadMore();
                break;
        }
    }

    //显示全部无数据的状态
    protected void onNoAllDataEvent() {

    }

    //首次加载/更新时无数据的状态
    public String getNoDataForUpdate() {
        return noDataForUpdate;
    }

    private String noDataForUpdate = "暂无内容";

    /**
     * An empty first load clears the old rows, and shows the empty view when mData is empty too.
     */
    protected void onNoDataEventForUpdate() {
        adapter.clear();
        if (mData.size() == 0) {
            changeViewByStatus(view_empty);
        }
    }

    //刷新无数据的状态
    public String getNoDataForRefresh() {
        return noDataForRefresh;
    }

    private String noDataForRefresh = "已经是最新";

    protected void onNoDataEventForRefresh() {
        adapter.clear();
        if (mData.size() == 0) {
            changeViewByStatus(view_empty);
        }
    }

    //更多无数据的状态
    public String getNoDataForLoadMore() {
        return noDataForLoadMore;
    }

    private String noDataForLoadMore = "已经没有了...";

    /**
     * An empty load more keeps the existing rows; only the page rollback and the no-more-data
     * state apply.
     */
    protected void onNoDataEventForLoadMore() {

    }

    //数据请求失败
    protected void onNoDataError(int eventType) {
        switch (eventType) {
            case data_firstload:
                onNoDataErrorForUpdate();
                break;
            case data_refresh:
                onNoDataErrorForRefresh();
                break;
            case data_loadmore:
                onNoDataErrorForLoadMore();
                break;
        }
    }

    /**
     * A failed first load shows the empty view, while a failed refresh or load more keeps the
     * current rows.
     */
    protected void onNoDataErrorForUpdate() {
        if (mData.size() == 0) {
            changeViewByStatus(view_empty);
        }
    }

    protected void onNoDataErrorForRefresh() {

    }

    protected void onNoDataErrorForLoadMore() {

    }

    /**
     * Repeated calls with the same status return early; view_error is only recorded and does not
     * change the content.
     */
    public void changeViewByStatus(int viewStatu) {
        if (this.viewStatu == viewStatu)
            return;
        this.viewStatu = viewStatu;
        switch (viewStatu) {
            case view_default:
                if (contentView != null && refreshLayout != null)
                    refreshLayout.setRefreshContent(contentView);
                break;
            case view_empty:
                if (mEmptyView != null && refreshLayout != null)
                    refreshLayout.setRefreshContent(mEmptyView);
                break;
        }
    }

    /**
     * 生命周期结束方法
     */
    public void finish() {
        // Drops the helper's references to the context and activity and empties the lists it
        // holds.
        context = null;
        activity = null;
        if (listOtherResult != null)
            listOtherResult.clear();
        if (mData != null)
            mData.clear();
        if (list != null)
            list.clear();
    }
}
