/*
 * Empty activity that inherits all its behaviour from WXCallbackActivity.
 */
package com.welvotra.org.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
