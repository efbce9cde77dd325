package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng share's WeChat callback page (com.umeng.socialize.weixin.view.WXCallbackActivity),
 * which no registry here serves. No WeChat client can answer here, so there is no result to hand on:
 * the page closes as soon as it opens.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
