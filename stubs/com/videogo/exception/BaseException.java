// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.exception.BaseException).
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    private final ErrorInfo info;

    public BaseException(String message, int errorCode) {
        super(message);
        info = new ErrorInfo(errorCode, message);
    }

    public int getErrorCode() {
        return info.errorCode;
    }

    public ErrorInfo getObject() {
        return info;
    }
}
