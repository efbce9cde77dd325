/*
 * Converts objects to JSON text and back with Gson. jsonToList splits a JSON array into element
 * strings and parses each one with jsonToObject. jsonToObject builds its own Gson with a custom
 * deserializer for HashMap<String, Object>. Parse errors are rethrown to the caller.
 */
package com.velmenia.lib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseJsonUtils {
    /**
	 * 将Object转换为json字符串
	 * @param object
	 * @return String，object为null时返回空字符串
	 */
	public static String getJson(Object object){
		if(object == null){
			// Returns "" rather than the text "null" that Gson would write for a null object.
			return "";
		}
		Gson gson = new Gson();
		String json = gson.toJson(object);
		return json ;
	}
	
	/**
	 * 将字符串解析成List数组
	 * @param json
	 * @param clazz
	 * @return List<T>，任一元素解析为null时返回null
	 */
	public static<T>List<T> jsonToList(String json,Class<T> clazz) throws Exception{
		List<T> list = new ArrayList<T>();
		JsonParser parser = new JsonParser();
		try {
			// Throws ClassCastException when the top level is not an array.
			JsonArray jsonArray = (JsonArray)parser.parse(json);
			for (JsonElement jsonElement : jsonArray) {
				String itemjson = jsonElement.toString();
				T result = jsonToObject(itemjson, clazz);
				if(result != null){
					list.add(result);
				}else{
					// A single null element makes the whole method return null instead of a
					// partial list.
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
	public static<T> T jsonToObject(String json,Class<T> clazz) throws Exception{
		// A new builder and Gson are made on every call. The adapter applies only where Gson looks
		// up the exact type HashMap<String, Object>, for example a field declared with that type;
		// Map fields or other type arguments are not affected.
		GsonBuilder builder = new GsonBuilder();
        // HashMap<String, Object> 类型直接以 JsonObject 形式返回
        builder.registerTypeAdapter(new TypeToken<HashMap<String, Object>>() { }.getType(), new JsonDeserializer<JsonObject>() {  
            // getAsJsonObject throws IllegalStateException when the element at that spot is an
            // array or a primitive.
            public JsonObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {  
                return json.getAsJsonObject();  
            }  
        });  
		Gson gson = builder.create();  
		try {
			T object = gson.fromJson(json, clazz);
			return object;
		} catch (Exception e) {
			throw e;
		}
	}
}
