package com.velmenia.lib.model.result;

import com.velmenia.lib.model.BaseResultData;

/** Result data of JSONDataListener. */
public class JSONBaseResultData extends BaseResultData {
}
