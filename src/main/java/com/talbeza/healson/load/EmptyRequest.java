package com.talbeza.healson.load;

/**
 * 不向服务器发出请求
 */
public class EmptyRequest extends ObjectRequest<EmptyRequest> {

}
