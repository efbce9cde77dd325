package com.velmenia.lib.impl.service;

import android.util.Pair;

import com.velmenia.lib.model.BaseRequestResult;
import com.velmenia.lib.params.BaseHttpParams;
import com.velmenia.lib.rquest.BaseHttpRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends a request with a JSON body. Subclasses add headers or build the body in their own way.
 * Runs off the main thread.
 */
public class JsonHttpService {

    /** The body: a JSON object of the key/value pairs. */
    public Object parseParams(List<Pair<String, Object>> list) {
        JSONObject jsonObject = new JSONObject();
        for (Pair<String, Object> pair : list) {
            try {
                jsonObject.put(pair.first, pair.second);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public BaseRequestResult request(BaseHttpParams params) {
        return new BaseHttpRequestUtils(params).request(params.params != null ? params.params : "");
    }
}
