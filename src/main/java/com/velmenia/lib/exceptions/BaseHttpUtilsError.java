/*
 * Unchecked exception carrying just a message, so callers need not declare it.
 */
package com.velmenia.lib.exceptions;

public class BaseHttpUtilsError extends RuntimeException {

    public BaseHttpUtilsError(String s) {
        super(s);
    }

}
