package com.velmenia.lib.util;

import android.util.Log;

public class BaseLogUtils {

	
	/**
	 * error
	 * @param tag
	 * @param enable
	 * @param msg
	 */
	public static void logE(String tag,boolean enable,String msg){
		// Nothing is logged when enable is false. Each caller passes its own switch.
		if(enable) { Log.e(tag, msg); }
	}
	
	/**
	 * debug
	 * @param tag
	 * @param enable
	 * @param msg
	 */
	public static void logD(String tag,boolean enable,String msg){
		if(enable) { Log.d(tag, msg); }
	}
}
