/*
 * Parses JSON text with Gson. parseJsonToList splits a top-level JSON array into element strings
 * and parses each one through parseJsonToObject into the requested class. Parse errors are
 * rethrown to the caller.
 */
package com.velmenia.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * json数据转换工具
 */
public class BaseDataUtils {

	/**
	 * 将字符串解析成List数组
	 * @param json
	 * @param clazz
	 * @return List<T>，任一元素解析为null时返回null
	 */
	public static<T>List<T> parseJsonToList(String json,Class<T> clazz) throws Exception{
		List<T> list = new ArrayList<T>();
		JsonParser parser = new JsonParser();
		try {
			// The cast throws ClassCastException when the top level is not an array, for example
			// "{}".
			JsonArray jsonArray = (JsonArray)parser.parse(json);
			for (JsonElement jsonElement : jsonArray) {
				String itemjson = jsonElement.toString();
				T result = parseJsonToObject(itemjson, clazz);
				if(result != null){
					list.add(result);
				}else{
					// One null element, such as the literal null in "[{},null]", discards the
					// items already parsed and makes the whole result null.
					return null;
				}
			}
			return list;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 将字符串解析成Object
	 * @param json
	 * @param clazz
	 * @return T
	 */
	public static<T> T parseJsonToObject(String json,Class<T> clazz) throws Exception{
		
		Gson gson = new Gson();
		try {
			T object = gson.fromJson(json, clazz);
			return object;
		} catch (Exception e) {
			throw e;
		}
	}
	
}
