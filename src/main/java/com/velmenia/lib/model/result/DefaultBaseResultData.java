package com.velmenia.lib.model.result;

import com.velmenia.lib.model.BaseResultData;

/** Result data of DefaultDataListener. */
public class DefaultBaseResultData extends BaseResultData {
}
