// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.util.LocalValidate): checks a device serial number
// before it is sent (410026 = empty, 410030 = not a serial number).
package com.videogo.util;

import com.videogo.exception.BaseException;

public class LocalValidate {
    public static final int SERIALNO_IS_NULL = 410026;
    public static final int SERIALNO_IS_ILLEGAL = 410030;

    public void localValidatSerialNo(String serialNo) throws BaseException {
        if (serialNo == null || serialNo.trim().isEmpty()) {
            throw new BaseException("serial number is null", SERIALNO_IS_NULL);
        }
        if (!serialNo.trim().matches("[A-Za-z0-9]{9}")) {
            throw new BaseException("serial number is illegal", SERIALNO_IS_ILLEGAL);
        }
    }
}
