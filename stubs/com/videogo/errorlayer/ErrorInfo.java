// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.errorlayer.ErrorInfo): an error code and its text.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", description:" + description;
    }
}
