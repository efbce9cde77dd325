/*
 * Customises the JSON HTTP service. parseParams turns key/value pairs into a JSON object string.
 * request adds the token, From-Type, org, project and device headers, which it reads from local
 * storage and MyProjectConfig. It then forces a JSON content type and sends the body directly
 * through BaseHttpRequestUtils.
 */
package com.xx.base.project.http;

import android.util.Pair;

import com.google.gson.Gson;
import com.velmenia.lib.config.BaseHttpConfig;
import com.velmenia.lib.impl.service.JsonHttpService;
import com.velmenia.lib.model.BaseRequestResult;
import com.velmenia.lib.params.BaseHttpParams;
import com.velmenia.lib.rquest.BaseHttpRequestUtils;
import com.xx.base.org.util.BaseLocalDbUtils;
import com.xx.base.org.util.BaseLogUtils;
import com.xx.base.org.util.BaseStringUtils;
import com.xx.base.project.commom.MyProjectConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络的请求的方式
 */
public class WelvoTraHttpService extends JsonHttpService {

    @Override
    public Object parseParams(List<Pair<String, Object>> list) {
        // An empty list yields an empty string, not "{}".
        if (list.isEmpty()) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        for (Pair<String, Object> pair : list) {
            try {
                // List values go through Gson and are parsed back into a JSONArray, so that they
                // show up as a nested JSON array in the output string.
                if (pair.second instanceof List) {
                    String json2 = new Gson().toJson(pair.second);
                    JSONArray jsonArray = new JSONArray(json2);
                    jsonObject.put(pair.first, jsonArray);
                } else {
                    jsonObject.put(pair.first, pair.second);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }


    @Override
    public BaseRequestResult request(BaseHttpParams params) {
        String token = BaseLocalDbUtils.readDefaultWithDefault("token", "");
        if (BaseStringUtils.isNotEmpty(token)) {
            params.headerParamsList.add(new Pair("token", token));
        }

        params.headerParamsList.add(new Pair("From-Type", 1));
        //组织id
        if (MyProjectConfig.getOrgId() > 0) {
            params.headerParamsList.add(new Pair("org_id", MyProjectConfig.getOrgId()));
        }
        //工地id
        if (MyProjectConfig.getProjectId() > 0) {
            params.headerParamsList.add(new Pair("project_id", MyProjectConfig.getProjectId()));
        }
        // Unlike the ids above, unique_id is added on every request whatever its value.
        params.headerParamsList.add(new Pair("unique_id", MyProjectConfig.getDeviceId()));

        BaseLogUtils.E("WelvoTraHttpService", "header中的请求token = " + (BaseStringUtils.isNotEmpty(token) ? "***" : ""));
        BaseLogUtils.E("WelvoTraHttpService", "header中的请求orgId = " + MyProjectConfig.getOrgId());
        BaseLogUtils.E("WelvoTraHttpService", "header中的请求projectId = " + MyProjectConfig.getProjectId());
        BaseLogUtils.E("WelvoTraHttpService", "header中的请求unique_id = " + MyProjectConfig.getDeviceId());

        // This overrides whatever content type the caller set.
        params.request_contentType = BaseHttpConfig.RequestContentType.JSON;
        // The request is sent by a new BaseHttpRequestUtils instead of by the superclass. The body
        // is params.params.toString(), or an empty string when params is null.
        return new BaseHttpRequestUtils(params).request(params.params != null ? params.params.toString() : "");
    }
}
