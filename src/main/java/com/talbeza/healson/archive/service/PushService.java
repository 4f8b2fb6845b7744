/*
 * Subclasses the JPush JCommonService and adds no fields or overrides of its own.
 */
package com.talbeza.healson.archive.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
