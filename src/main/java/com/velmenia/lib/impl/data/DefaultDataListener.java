/*
 * Pass-through data listener that wraps the raw response text unchanged in a result with code "0"
 * and an empty message. It marks the request for string parsing and never reports failure. Its
 * list accessor gives a new empty list and its object accessor gives null, so only getString
 * returns the response body.
 */
package com.velmenia.lib.impl.data;

import com.velmenia.lib.BaseResult;
import com.velmenia.lib.config.BaseHttpConfig;
import com.velmenia.lib.interfaces.data.IDataListener;
import com.velmenia.lib.model.result.DefaultBaseResultData;
import com.velmenia.lib.params.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

public class DefaultDataListener implements IDataListener<DefaultBaseResultData> {

	@Override
	public DefaultBaseResultData parseResult(BaseHttpParams params, String data) {
		// Overwrites whatever parse type the caller set on params.
		params.dataParseType = BaseHttpConfig.DataParseType.String;
		DefaultBaseResultData defaultBaseResultData  = new DefaultBaseResultData();
		defaultBaseResultData.setResultCode("0");
		defaultBaseResultData.setResultMsg("");
		defaultBaseResultData.setResultData(data);

		return defaultBaseResultData;
	}

	@Override
	public <T> List<T> getList(BaseHttpParams params, DefaultBaseResultData defaultBaseResultData) {
		// Always a fresh empty list, never null, whatever the response holds.
		return new ArrayList<>();
	}

	@Override
	public String getString(BaseHttpParams params, DefaultBaseResultData baseResultData) {
		return baseResultData.getResultData();
	}

    @Override
    public <T> T getObject(BaseHttpParams params, DefaultBaseResultData defaultBaseResultData) {
        return null;
    }


    @Override
	public boolean isFailResult(BaseHttpParams params, DefaultBaseResultData o, BaseResult.Result result) {
		return false;
	}


}
