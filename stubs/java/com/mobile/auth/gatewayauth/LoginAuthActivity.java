package com.mobile.auth.gatewayauth;

import android.app.Activity;

/**
 * Stand-in for the carrier one-key login page of Aliyun's number-authentication SDK
 * (com.mobile.auth.gatewayauth.LoginAuthActivity), which no registry here serves. The U-Verify
 * stand-in never opens it; the app only checks for this type.
 */
public class LoginAuthActivity extends Activity {
}
