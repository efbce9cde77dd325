/*
 * Maps an environment code to an API host and to a web front-end address, then builds H5 page
 * addresses on top of the web one. The code lives in the static url_type, which init sets and
 * every method reads. init must therefore run before any address is built, or the default test
 * code 1 applies. getBaseHost can take a code for a single call, while getBaseWeb and the page
 * helpers always follow url_type.
 */
package com.welvotra.org.base.commom;

import com.xx.base.org.util.BaseLocalDbUtils;

public class URLUtils {

    public static final int URL_NORMAL = 0;
    public static final int URL_TEST = 1;
    public static final int URL_LOCAL = 2;
    public static final int URL_RUIZHI = 3;
    public static final int URL_ZHANG = 4;
    public static final int URL_MYSELF = 99;

    /**
     * This is a boxed Integer, so init(null) stores null, and the next getBaseWeb call then throws
     * NullPointerException when the switch unboxes it.
     */
    public static Integer url_type = 1;

    public static void init(Integer type) {
        url_type = type;
    }

    /**
     * 0-正式 1-测试
     */
    public static String getBaseHost(Integer type) {
        // A non-null argument wins for this call only. For example, with url_type 1,
        // getBaseHost(0) returns the URL_NORMAL host and getBaseHost(null) returns the URL_TEST
        // host.
        Integer urlType = url_type;
        if (type != null)
            urlType = type;
        String base;
        switch (urlType) {
            //  线上环境
            case URL_NORMAL:
                base = "http://203.0.113.1:8080";
                break;
            // 测试环境
            case URL_TEST:
                base = "http://203.0.113.2:8080";
                break;
            //  问题局域网
            case URL_LOCAL:
                base = "http://192.168.1.155:9080";
                break;
            //  局域网
            case URL_RUIZHI:
                base = "http://192.168.1.253:8080";
                break;
            //  局域网
            case URL_ZHANG:
                base = "http://192.168.1.120:8080";
                break;
            //  自定义
            case URL_MYSELF:
                // URL_MYSELF asks BaseLocalDbUtils for the myselfUrl entry, passing the test API
                // host as the default.
                base = BaseLocalDbUtils.readDefaultWithDefault("myselfUrl", "http://203.0.113.2:8080");
                break;
            // Unknown codes yield an empty string, so a URL built on it is only the path.
            default:
                base = "";
                break;
        }
        return base;
    }


    /**
     * 获取完整访问路径
     */
    public static String getBaseUrl(Integer type) {
        // Gives the same value as getBaseHost(type); no API path is appended.
        return "" + getBaseHost(type);
    }

    /**
     * 获取完整访问路径
     */
    public static String getBaseUrl() {
        return getBaseUrl(null);
    }

    /**
     * 前端web地址
     */
    public static String getBaseWeb() {
        // Unlike the API host, the URL_NORMAL web address has no port and the URL_TEST one uses
        // 8081. The LAN codes reuse the API addresses.
        String base;
        switch (url_type) {
            // 线上环境
            case URL_NORMAL:
                base = "http://203.0.113.1";
                break;
            // 测试环境
            case URL_TEST:
                base = "http://203.0.113.2:8081";
                break;
            //  问题局域网
            case URL_LOCAL:
                base = "http://192.168.1.155:9080";
                break;
            //  局域网
            case URL_RUIZHI:
                base = "http://192.168.1.253:8080";
                break;
            //  局域网
            case URL_ZHANG:
                base = "http://192.168.1.120:8080";
                break;
            //  自定义
            case URL_MYSELF:
                base = BaseLocalDbUtils.readDefaultWithDefault("myselfUrl", "http://203.0.113.2:8081");
                break;
            default:
                base = "";
                break;
        }
        return base;
    }


    /**
     * 天气详情h5地址
     */
    public static String WEB_URL_WEATHER() {
        // The placeholders are positional: String.format(WEB_URL_WEATHER(), "5", "abc") ends in
        // /h5/weather?id=5&token=abc, with the id first and the token second.
        return getBaseWeb() + "/h5/weather?id=%1$s&token=%2$s";
    }

    /**
     * 用户协议地址
     */
    public static String WEB_User_PROVACY_Agreement() {
        return getBaseWeb() + "/h5/agreement/privacyPolicy";
    }

    /**
     * 隐私政策
     * 地址
     */
    public static String WEB_PROVACY_Agreement() {
        return getBaseWeb() + "/h5/agreement/privacyPolicy";
    }

    /**
     * 服务协议
     * 地址
     */
    public static String WEB_Service_Agreement() {
        return getBaseWeb() + "/h5/agreement/serviceAgreement";
    }

    /**
     * 运营商协议
     * 地址
     */
    public static String WEB_Operators_Agreement() {
        // Resolves to the same privacyPolicy page as WEB_PROVACY_Agreement and
        // WEB_User_PROVACY_Agreement; WEB_SERVICE_Contract does too.
        return getBaseWeb() + "/h5/agreement/privacyPolicy";
    }

    /**
     * 服务合同
     * 地址
     */
    public static String WEB_SERVICE_Contract() {
        return getBaseWeb() + "/h5/agreement/privacyPolicy";
    }

    /**
     * 默认地址
     */
    public static String WEB_DETAULT() {
        return getBaseWeb() + "/h5/placeholder";
    }

}
