/*
 * Plain holder for a third-party account's nickname, avatar and binding flags; the flags are boxed
 * Booleans, so each may be null.
 */
package com.welvotra.org.account.model;

/**
 * 三方账户信息
 */

public class ThirdAccountModel {

    public String nickName; //用户昵称
    public String avatar; //用户头像

    public Boolean bindDing;
    public Boolean bindWx;
    public Boolean bindApple;

}
