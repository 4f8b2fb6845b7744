package com.talbeza.healson.msg;

import com.talbeza.healson.load.ObjectRequest;

/**
 * Response holder carrying message and status as strings.
 */
public class LogooutBean extends ObjectRequest<LogooutBean> {
    public String message;
    public String status;
}
