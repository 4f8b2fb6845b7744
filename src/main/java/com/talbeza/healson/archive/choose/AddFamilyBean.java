package com.talbeza.healson.archive.choose;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 添加或修改家庭成员的结果。The callers only need to know that the request succeeded; the
 * member list is reloaded afterwards.
 */
public class AddFamilyBean extends ObjectRequest<AddFamilyBean> {
}
