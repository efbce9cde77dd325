package com.xx.base.org.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class BaseObjectUtils {
    //clone任意对象，需要实现Serializable 接口
    public static<T extends Serializable> T clone(T r) {
        T o = null;
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(r);
            // Closing flushes the stream's buffered bytes, so toByteArray holds the whole object.
            out.close();

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            o = (T) in.readObject();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * T is unbounded here, so a list or element that is not Serializable only shows up at runtime,
     * as null.
     */
    public static<T> List<T> cloneList(List<T> r) {
        List<T> o = null;
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(r);
            out.close();

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(bos.toByteArray()));
            o = (List<T>) in.readObject();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
