/*
 * Parses raw response text into BaseResultData and turns its data string into typed results.
 * parseResult stores code and msg as text, walks the optional key path from setResultCode into the
 * "data" value, and stores what it reaches as a string. getList and getObject then convert that
 * string into params.aClass with BaseJsonUtils, and isFailResult compares the code with "200". The
 * key path is instance state, so it applies to every response this listener parses afterwards.
 */
package com.xx.base.project.http;

import com.velmenia.lib.BaseResult;
import com.velmenia.lib.interfaces.data.IDataListener;
import com.velmenia.lib.model.BaseResultData;
import com.velmenia.lib.params.BaseHttpParams;
import com.velmenia.lib.util.BaseJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads the server's answer {"code":200,"msg":"…","data":…}: code 200 is a success, any other code
 * a failure with msg. The data handed on is "data", or the value that the result code keys lead to
 * inside it.
 */
public class WelvoTraDataListener implements IDataListener<BaseResultData> {

    /**
     * When null, the whole "data" value is kept.
     */
    private String[] resultCode;

    /** Keys leading from "data" to the result, e.g. "list" for {"data":{"list":[…]}}. */
    public WelvoTraDataListener setResultCode(String... resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    @Override
    public BaseResultData parseResult(BaseHttpParams params, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            BaseResultData baseResultData = new BaseResultData();
            baseResultData.setResultCode(text(jsonObject.opt("code")));
            baseResultData.setResultMsg(text(jsonObject.opt("msg")));
            Object result = jsonObject.opt("data");
            if (resultCode != null) {
                for (String key : resultCode) {
                    // A missing key or a value that is not an object turns the result into null,
                    // and it stays null for the remaining keys. For example, the path "list" on
                    // {"data":[1]} gives null result data.
                    result = result instanceof JSONObject ? ((JSONObject) result).opt(key) : null;
                }
            }
            // Objects and arrays become their JSON text, numbers and strings their plain text, and
            // a JSON null becomes a Java null.
            baseResultData.setResultData(text(result));
            return baseResultData;
        } catch (JSONException e) {
            e.printStackTrace();
            // Response text that is not a JSON object yields null instead of a BaseResultData.
            return null;
        }
    }

    private static String text(Object value) {
        // JSONObject.NULL is how org.json marks a JSON null; treating it like absence keeps the
        // text "null" out of the data.
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    @Override
    public <E> List<E> getList(BaseHttpParams params, BaseResultData baseResultData) {
        if (baseResultData.getResultData() == null) return null;
        try {
            // The cast to Class<E> is unchecked. Any conversion error is printed and returns null,
            // the same as missing data.
            return BaseJsonUtils.jsonToList(baseResultData.getResultData(), (Class<E>) params.aClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public <E> E getObject(BaseHttpParams params, BaseResultData baseResultData) {
        if (baseResultData.getResultData() == null) return null;
        try {
            return BaseJsonUtils.jsonToObject(baseResultData.getResultData(), (Class<E>) params.aClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getString(BaseHttpParams params, BaseResultData baseResultData) {
        return baseResultData.getResultData();
    }

    @Override
    public boolean isFailResult(BaseHttpParams params, BaseResultData baseResultData, BaseResult.Result result) {
        // The code is compared as text, so a numeric 200 and a string "200" both count as success,
        // and a missing code counts as failure.
        return !"200".equals(baseResultData.getResultCode());
    }
}
