/*
 * Static string checks for form input: blank tests that treat space-only text as empty and can
 * show a toast through BaseToastUtils when they fail, pattern tests for letters, Chinese, picture
 * URLs, phone numbers and passwords, a fallback-value helper and a digit-to-numeral lookup.
 */
package com.xx.base.org.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseStringUtils {
    /**
     * Indexed by digit value, so converNumberToString(3) returns nums[3].
     */
    private static String[] nums = new String[]{"零","一","二","三","四","五","六","七","八","九"};
    /**
     * The lookaheads refuse strings made only of digits, only lowercase or only uppercase letters,
     * and the whole must be 6 to 18 characters; "abc123" passes, "abcdef" fails.
     */
    public static final String reg = "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?!([^(0-9a-zA-Z)])+$).{6,18}$";//密码匹配规则
    public static final String regChinese = "[\\u4e00-\\u9fa5]";//中文匹配规则
    public static boolean isEmpty(String str){
        // Null, "" and strings of only ' ' count as empty; only the space character is stripped,
        // so a tab still counts as content.
        return TextUtils.isEmpty(str) || str.replace(" ","").length()==0;
    }

    public static boolean isEmpty(String str,String toast){
        boolean isEmpty = isEmpty(str);
        if(isEmpty && toast!=null && !"".equals(toast)){
            BaseToastUtils.toast(toast);
        }
        return isEmpty;
    }

    public static boolean isNotEmpty(String[] strArray){
        if(strArray==null || strArray.length==0){
            return false;
        }
        for (String str: strArray) {
            if(isEmpty(str)){
                return false;
            }
        }
        return true;
    }

    public static boolean isNotEmpty(String str){
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(String str,String toast){
        boolean isNotEmpty = isNotEmpty(str);
        if(!isNotEmpty && toast!=null && !"".equals(toast)){
            BaseToastUtils.toast(toast);
        }
        return isNotEmpty;
    }

    public static boolean isEnglish(String charaString){
        return charaString.matches("^[A-Za-z]+$");
    }

    public static boolean isChinese(String chinese) {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher matcher = pattern.matcher(chinese);
        // matches() needs the whole input to fit the one-character pattern, so "中" gives true
        // while "中文" gives false.
        return matcher.matches();
    }

    public static String getDefaultValue(String str, String defaultValue){
        if(isNotEmpty(str)){
            return str;
        }else if(isNotEmpty(defaultValue)){
            return defaultValue;
        }
        return "";
    }

    public static boolean checkIsPicture(String url){
        boolean result = false;
        if(BaseStringUtils.isEmpty(url)){
            return result;
        }
        url = url.toLowerCase();
        if(url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg") || url.endsWith(".gif")){
            result = true;
        }
        return result;
    }

    /**
     * 检查手机号是否合法（不为空 且 regex合法匹配)
     */
    public static boolean checkIsPhone(String phone){
        Pattern pattern = Pattern.compile("1\\d{10}");
        // Accepts exactly 11 characters, a 1 followed by ten digits; isNotEmpty runs first so null
        // never reaches the matcher.
        return isNotEmpty(phone) && Pattern.matches("1\\d{10}",phone);
    }

    public static boolean isPassword(String password){
        return isPassword(password, "");
    }

    public static boolean isPassword(String password,String regex){
        if(isEmpty(regex)){
            regex = reg;
        }
        Pattern pattern = Pattern.compile(regex);
        return Pattern.matches(regex,password);
    }

    public static String converNumberToString(int k){
        // Only 0 to 9 map to a numeral; any other value yields "" instead of an index exception.
        if(k>9 || k<0){
            return "";
        }
        return nums[k];
    }
}
