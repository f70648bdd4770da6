/* Stand-in for the Hyphenate IM SDK (not served): the checked error of a synchronous SDK call. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(int errorCode, String message) {
        super(message);
    }
}
