package com.xx.base.org.util;

import io.paperdb.Paper;

/**
 * Local key-value store on Paper (Paper.init is done by BaseApplication). The "Default" methods and the
 * methods without a file name use the book "default", which logout destroys.
 */
public class BaseLocalDbUtils {
    private static final String DEFAULT_BOOK = "default";

    public static <T> T readDefault(String key) {
        return read(DEFAULT_BOOK, key);
    }

    public static <T> T readDefaultWithDefault(String key, T defaultValue) {
        return Paper.book(DEFAULT_BOOK).read(key, defaultValue);
    }

    public static void writeDefault(String key, Object value) {
        write(DEFAULT_BOOK, key, value);
    }

    public static <T> T read(String key) {
        return read(DEFAULT_BOOK, key);
    }

    public static <T> T read(String file, String key) {
        return Paper.book(file).read(key);
    }

    public static <T> T readWithDefault(String key, T defaultValue) {
        return readDefaultWithDefault(key, defaultValue);
    }

    public static void write(String key, Object value) {
        write(DEFAULT_BOOK, key, value);
    }

    public static void write(String file, String key, Object value) {
        Paper.book(file).write(key, value);
    }

    public static void remove(String key) {
        remove(DEFAULT_BOOK, key);
    }

    public static void remove(String file, String key) {
        Paper.book(file).delete(key);
    }
}
