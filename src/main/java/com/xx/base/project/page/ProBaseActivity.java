package com.xx.base.project.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 页面基类。onCreate 依次调用 setRootView、initDefaultData(getIntent())、initView、initEventCallBack、getData。
 * Java so that subclasses may declare initDefaultData(intent: Intent) or (intent: Intent?).
 */
public abstract class ProBaseActivity extends AppCompatActivity {

    /** This activity, for the dialogs and builders that need an Activity rather than the wrapped base context. */
    protected Activity baseContext;

    /** The state handed to onCreate, for views such as a map that take it in their own onCreate. */
    protected Bundle savedInstanceState;

    /** The activity's fragment manager, for the pagers of its tab pages. */
    protected FragmentManager manager;

    /** The loading dialog of the running request (ProBaseDialogUtils.showLoadDialog reuses it). */
    public Dialog httpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.baseContext = this;
        this.savedInstanceState = savedInstanceState;
        this.manager = getSupportFragmentManager();
        initActivity();
    }

    public void initActivity() {
        setRootView();
        initDefaultData(getIntent());
        initView();
        initEventCallBack();
        getData();
    }

    public abstract void setRootView();

    public abstract void initDefaultData(Intent intent);

    public abstract void initView();

    public void initEventCallBack() {
    }

    public abstract void getData();
}
