/*
 * Maps each account type code to its background image, icon, colour and display name; getValue
 * finds the entry by code.
 */
package com.welvotra.org.work.worker.money;

import android.graphics.Color;

import com.welvotra.org.R;

public enum WorkerMoneyConfig {

    /**
     * Colour is kept as the decimal text of the packed ARGB int, not the hex string, so
     * Integer.parseInt turns it back into a colour.
     */
    WX (1, R.mipmap.money_bg_wx, R.mipmap.money_icon_wx,String.valueOf(Color.parseColor("#95ffca")),"微信"),
    ZFB(2, R.mipmap.money_bg_zfb, R.mipmap.money_icon_zfb,String.valueOf(Color.parseColor("#0662ea")),"支付宝"),
    BANk(0, R.mipmap.money_bg_bank, R.mipmap.money_icon_bank,String.valueOf(Color.parseColor("#ff7619")),"银行账户");

    public int type;
    public int money_bg;
    public int money_icon;
    public String color;
    public String name;

    WorkerMoneyConfig(int type, int res, int result, String color, String name) {

        this.type = type;
        this.money_bg = res;
        this.money_icon = result;
        this.color = color;
        this.name = name;
    }

    public static WorkerMoneyConfig getValue(int type) {
        for (WorkerMoneyConfig c : WorkerMoneyConfig.values()) {
            if (type == c.type) {
                return c;
            }
        }
        // Returns null for a code with no entry, for example 3.
        return null;
    }
}
