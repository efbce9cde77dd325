package com.xx.base.org.page;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The base of the app's pages. The page's view (getFragmentViewRes) is made once and kept while the page
 * lives, also when a navigation destination covers it and goes back, so firstInitViews runs once and
 * onFirstUserVisible (the first resume) once; later resumes call onUserVisible, pauses onUserInvisible,
 * and the end of the page DetoryViewAndThing. On create the page gets its arguments (hasBundle, an
 * empty bundle when there are none), then initViewModel and initEventCallBack. A back press goes to
 * onBackPress first; when that returns false it goes on as if the page were not there.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The host activity, from attach on.
     */
    public Context baseContext;
    /**
     * The loading dialog of the page's requests.
     */
    public Dialog httpDialog;
    /**
     * The page's arguments.
     */
    public Bundle myBundle = new Bundle();
    private int layoutId;
    /**
     * The page's name, where it gives one.
     */
    public String pageName;
    private View rootView;
    private boolean viewInitialized;
    private boolean firstVisible = true;

    public BaseFragment() {
    }

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * A page that gives its layout through getFragmentViewRes, under a name of its own.
     */
    public BaseFragment(String pageName) {
        this.pageName = pageName;
    }

    public int getFragmentViewRes() {
        return layoutId;
    }

    public void firstInitViews(View view) {
    }

    public void onFirstUserVisible() {
    }

    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    protected void DetoryViewAndThing() {
    }

    public void hasBundle(Bundle args) {
        myBundle = args;
    }

    public void initViewModel() {
    }

    public void initEventCallBack() {
    }

    /**
     * True when the page has handled the back press.
     */
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        baseContext = requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myBundle holds the arguments also for a page whose hasBundle does not call this one's
        myBundle = getArguments() != null ? getArguments() : myBundle;
        hasBundle(myBundle);
        initViewModel();
        initEventCallBack();
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!onBackPress()) {
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentViewRes(), container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /** The kept page view, also while a destination covers the page (a result posted to it then lands on it). */
    @Nullable
    @Override
    public View getView() {
        View view = super.getView();
        return view != null ? view : rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewInitialized) {
            viewInitialized = true;
            firstInitViews(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstVisible) {
            firstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        onUserInvisible();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        DetoryViewAndThing();
        super.onDestroy();
    }
}
