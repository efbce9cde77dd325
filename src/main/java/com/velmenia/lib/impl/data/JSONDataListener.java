/*
 * Data listener that requires the response to be a JSON object and, when key names are set,
 * replaces it with the string found under them before storing it in a result with code "0".
 * Malformed input makes parseResult return null. getList and getObject convert the stored text to
 * params.aClass and return null on any error; isFailResult always returns false.
 */
package com.velmenia.lib.impl.data;

import com.velmenia.lib.BaseResult;
import com.velmenia.lib.config.BaseHttpConfig;
import com.velmenia.lib.interfaces.data.IDataListener;
import com.velmenia.lib.model.result.JSONBaseResultData;
import com.velmenia.lib.params.BaseHttpParams;
import com.velmenia.lib.util.BaseJsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONDataListener implements IDataListener<JSONBaseResultData> {

	/**
	 * Keys to read in order from the top-level object; while null, the response text is stored
	 * unchanged once it parses as JSON.
	 */
	String[] resultCode = null;

	/**
	 *  需要解析 resultCode 属性时调用
	 */
	public void setResultCode(String[] resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public JSONBaseResultData parseResult(BaseHttpParams params, String data) {
		params.dataParseType = BaseHttpConfig.DataParseType.String;
		JSONBaseResultData jsonBaseResultData = new JSONBaseResultData();
		jsonBaseResultData.setResultCode("0");
		jsonBaseResultData.setResultMsg("");

		try {
			JSONObject jsonObject = new JSONObject(data);
			if (resultCode!=null){
				String code = data;
				// Each key is looked up on the same top-level object, not nested: with keys
				// {"a","b"} and {"a":"x","b":"y"} the stored data is "y". An empty value stops the
				// loop and is stored, and a missing key throws JSONException.
				for (String s : resultCode) {
					code = jsonObject.getString(s);
					if (code==null || "".equals(code)) break;
				}
				data = code;
			}

			jsonBaseResultData.setResultData(data);
		} catch (JSONException e) {
			jsonBaseResultData.setResultCode("-1");
			jsonBaseResultData.setResultMsg("解析出现异常");
			// On any parse failure the method returns null.
			jsonBaseResultData = null;
			e.printStackTrace();
		}

		return jsonBaseResultData;
	}

	@Override
	public <T> List<T> getList(BaseHttpParams params, JSONBaseResultData baseResultData) {
		try {
			// Any conversion error is printed and the method falls through to return null.
			return BaseJsonUtils.jsonToList(baseResultData.getResultData(),params.aClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public <T> T getObject(BaseHttpParams params, JSONBaseResultData baseResultData) {
		try {
			return (T) BaseJsonUtils.jsonToObject(baseResultData.getResultData(),params.aClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	public String getString(BaseHttpParams params, JSONBaseResultData baseResultData) {
		return baseResultData.getResultData();
	}

	@Override
	public boolean isFailResult(BaseHttpParams params, JSONBaseResultData o, BaseResult.Result result) {
		return false;
	}


}
