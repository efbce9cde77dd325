package com.velmenia.lib.interfaces.data;

import com.velmenia.lib.model.BaseResultData;

/**
 * Lets one request set up the data listener it is read with; returns the listener to use.
 */
public interface IDataListenerFilter {
    IDataListener<BaseResultData> filterIDataListener(IDataListener<BaseResultData> listener);
}
