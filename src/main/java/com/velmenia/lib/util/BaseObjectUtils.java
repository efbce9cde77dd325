/*
 * Deep-copies objects with Java serialization. The object is written to an in-memory byte stream
 * and read back, which gives a new object graph that shares no references with the source. Both
 * methods print and swallow any failure and return null, and a null input also comes back as null.
 */
package com.velmenia.lib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * @Description : Object对象工具类
 */
public class BaseObjectUtils {

	/**
	 * <p>使用说明</p><br/>
	 * 泛性中的类型必须继承于Serilizable<br/>
	 * 采用序列化方式对像实现深度copy<br/>
	 * @param object
	 * @return T，失败时返回null
	 */
	public static <T extends Serializable>T clone(T object){        
	    // Stays null on failure, for example when a reachable field's type is not Serializable and
	    // NotSerializableException is thrown.
	    T cloneObj = null;          
	    try {  
	          
	        //写入字节流  
	        ByteArrayOutputStream out = new ByteArrayOutputStream();  
	        ObjectOutputStream obs = new ObjectOutputStream(out);  
	        obs.writeObject(object);  
	        // Closing flushes the buffered object data, so toByteArray sees the complete stream.
	        obs.close();  
	   
	        //分配内存，写入原始对象，生成新对象  
	        ByteArrayInputStream ios = new ByteArrayInputStream(out.toByteArray());  
	        ObjectInputStream ois = new ObjectInputStream(ios);  
	        //返回生成的新对象  
	        cloneObj = (T) ois.readObject();    
	        ois.close();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return cloneObj;  
	}
	
	/**
	 * 克隆list对象
	 * @param list
	 * @return List<T>，失败时返回null
	 */
	@SuppressWarnings("unchecked")
	public static<T> List<T> cloneList(List<T> list){
		// The list implementation and each element must be serializable; for example, an ArrayList
		// of Serializable elements works, and otherwise the result is null.
		List<T> cloneList = null;          
	    try {  
	          
	        //写入字节流  
	        ByteArrayOutputStream out = new ByteArrayOutputStream();  
	        ObjectOutputStream obs = new ObjectOutputStream(out);  
	        obs.writeObject(list);  
	        obs.close();  
	   
	        //分配内存，写入原始对象，生成新对象  
	        ByteArrayInputStream ios = new ByteArrayInputStream(out.toByteArray());  
	        ObjectInputStream ois = new ObjectInputStream(ios);  
	        //返回生成的新对象  
	        cloneList = (List<T>) ois.readObject();    
	        ois.close();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return cloneList;  
	}
}
