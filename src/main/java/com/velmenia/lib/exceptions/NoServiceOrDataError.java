/*
 * Checked exception with a fixed message; callers must catch or declare it.
 */
package com.velmenia.lib.exceptions;

public class NoServiceOrDataError extends Exception {
    public NoServiceOrDataError(){
        super("未设置工具类");
    }
}
